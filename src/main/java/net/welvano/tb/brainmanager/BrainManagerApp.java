/*
 * A Swing window that opens one Brain directory at a time and shows it in tabs: settings, the
 * current solution, examples, open questions, things, a solving panel and an ask panel, optionally
 * beside a directory tree. Opening goes through openBrain, which puts the path at the front of a
 * recent list of at most five entries and hands a new Brain to loadBrain. loadBrain moves the
 * change and activity listeners from the old brain to the new one and fills every panel. After
 * that, each change the brain signals runs reloadBrain, which refreshes the views, rebuilds the
 * Jobs menu and auto-solves if needed. The recent list and the last tab persist in classData, and
 * the tree toggle in miniDB.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.ScalingSplitPane;
import cytaren.util.StringUtil;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import net.welvano.tb.brains.ActivityListener;
import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.BrainConfig;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.ClassData;
import prophecy.common.MemoryDir;
import prophecy.common.Prophecy;
import prophecy.common.gui.Form;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.Sheet;

import rua.exp.rua04.BrainZipper;
import rua.exp.rua12.ThingsPanel;
import rua.exp.rua16.Commons;
import rua.exp.rua16.ExplorerCmd;
import rua.exp.rua16.MRU;
import rua.exp.rua17.JobThing;

/**
 * Holds at most one open brain in the brain field. Every handler reads that field when it runs,
 * not when it was created, so switching brains needs no re-wiring of buttons. As Commons it gives
 * explorer commands and SolvingPanel the shared MiniDB, error dialogs and the status line.
 */
public class BrainManagerApp extends ProphecyFrame implements Commons
{

    // where to store and read settings:
    private ClassData classData;

    // currently open brain, or null
    private Brain brain;

    /**
     * Kept as a field because rebuildFileMenu clears and refills it each time the recent list
     * changes, while the same menu stays in the menu bar.
     */
    private JMenu fileMenu;

    /**
     * Shared with every panel, the edit dialogs and Commons callers; it also stores whether the
     * directory tree is shown.
     */
    private MiniDB miniDB;

    /**
     * Disabled while no brain is open and refilled by reloadInfos.
     */
    private JTextArea taDescription;

    private JTextArea taSolution;

    private JBetterLabel lblBrainDir;

    private JBetterLabel lblHasSolution;

    private JBetterLabel lblSolutionWorks;

    private JBetterLabel lblDescription;

    private JBetterLabel lblSolver;

    private JBetterLabel lblExamples;

    private JBetterLabel lblVerifier;

    private JButton btnEditDescription;

    private JButton btnSolve;

    private JButton btnEditSolver;

    private JButton btnEditVerifier;

    private OpenQuestionsPanel openQuestionsPanel;

    private ExamplesPanel examplesPanel;

    /**
     * Index 0 means auto-solve on and index 1 off; reloadInfos and the item listener both rely on
     * this order.
     */
    private JComboBox cbAutoSolve;

    private JBetterLabel lblNeedsAutoSolve;

    private ThingsPanel thingsPanel;

    private UsePanel2 usePanel;

    /**
     * Status line under the tabs, written by the activity listener and by println; each write
     * replaces the previous text.
     */
    private JBetterLabel lblActivity;

    private JPanel mainPane;

    /**
     * Null while the directory browser is hidden, which directoryChanged checks before forwarding.
     */
    private JBrainsTree brainsTree;

    private JCheckBoxMenuItem cbmiBrainsTree;

    /**
     * Used when miniDB holds no ShowBrainsTree value yet.
     */
    private final boolean showTreeDefault = true;

    /**
     * Registered on the open brain's change trigger by loadBrain and removed again when another
     * brain is loaded, so only the current brain's changes refresh the window.
     */
    Runnable changeTrigger = new Runnable()
    {

        public void run()
        {
            reloadBrain();
        }
    };

    /**
     * startTime is shared by both callbacks, so elapsed time is measured from the most recent
     * start: a start at 1000 ms and a finish at 1250 ms gives "name done, 250 ms". If two
     * activities overlap, the first to finish is timed from the second one's start.
     */
    ActivityListener activityListener = new ActivityListener()
    {
        long startTime;

        public void activityStarted(String activity)
        {
            lblActivity.setText(activity + "...");
            startTime = System.currentTimeMillis();
        }

        public void activityDone(String activity)
        {
            long endTime = System.currentTimeMillis();
            lblActivity.setText(activity + " done, " + (endTime - startTime) + " ms");
        }
    };

    /**
     * Created late in the constructor; until then fillJobsMenu returns at once.
     */
    private JMenu jobsMenu;

    /**
     * Goes through the path constructors, so a new Brain is built from the directory rather than
     * this object being reused.
     */
    public BrainManagerApp(Brain brain)
    {
        this(brain.getDir());
    }

    /**
     * TinyBrainGeneral.init runs before the window is built; with no argument the window reopens
     * the most recent brain if its directory still exists.
     */
    public static void main(String[] args)
    {
        TinyBrainGeneral.init();
        BrainManagerApp app = new BrainManagerApp();
        TinyBrainGeneral.handleWindowClosing(app);
        app.setVisible(true);
    }

    /**
     * A null name makes the main constructor fall back to the recent list.
     */
    public BrainManagerApp()
    {
        this((String) null);
    }

    public BrainManagerApp(File brainDir)
    {
        this(brainDir.getPath());
    }

    /**
     * Builds every component before loadBrain runs, because loadBrain and reloadInfos write to the
     * labels, text areas and panels. A null or missing initial directory leaves the window empty
     * with the edit buttons disabled.
     */
    public BrainManagerApp(String brainDirName)
    {
        Errors.setDumpSilentExceptionsToStdErr(true);

        try
        {
            // A missing icon only prints a stack trace; startup continues without it.
            setIconImage(Prophecy.getIcon("brain16.png").getImage());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        setSize(800, 420);

        miniDB = new MiniDB();
        miniDB.turnAirborne();

        TinyBrainUtils.handleWindowPosition(this, getTitle());

        // classData must be set before rebuildFileMenu, which reads the recent list from it.
        classData = ClassData.get(this);
        fileMenu = new JMenu(" File ");
        rebuildFileMenu();

        String initialBrainDirName = brainDirName;
        if (initialBrainDirName == null)
        {
            // Only the first, most recent entry is tried; if its path no longer exists, no brain
            // is opened and the later entries are not tried.
            Tree recentFiles = classData.subTree("recentFiles");
            if (recentFiles.namelessChildrenCount() != 0)
            {
                String firstCandidate = recentFiles.getUnquotedString(0);
                File firstFile = new File(firstCandidate);
                if (firstFile.exists())
                {
                    initialBrainDirName = firstCandidate;
                }
            }
        }

        taDescription = new JTextArea();
        taDescription.setLineWrap(true);

        lblActivity = new JBetterLabel();

        JTabbedPane tabbedPane = new JTabbedPane();
        // The brain field is still null here; each panel gets the real brain later through
        // setBrain in loadBrain.
        examplesPanel = new ExamplesPanel(miniDB, brain);
        openQuestionsPanel = new OpenQuestionsPanel(miniDB, brain);
        thingsPanel = new ThingsPanel(miniDB, brain);
        JPanel solutionPanel = new JPanel(new LetterLayout("T", "T", "C").setBorder(10));
        taSolution = new JTextArea();
        JButton btnSaveSolution = new JButton(new AbstractAction("Save")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The text is converted to a tree before saving, so text that fails to convert
                    // is reported and the stored solution is left as it was.
                    brain.setSolution(TreeUtil.textToTree(taSolution.getText()));
                }
                catch (Throwable th)
                {
                    Errors.report(th);
                }
            }
        });
        JButton btnReloadSolution = new JButton(new AbstractAction("Reload")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    reloadSolution();
                }
                catch (Throwable th)
                {
                    Errors.report(th);
                }
            }
        });
        solutionPanel.add("T", new JScrollPane(taSolution));
        solutionPanel.add("C", new Line(btnSaveSolution, btnReloadSolution));

        Sheet sheet = new Sheet();
        JScrollPane scrollDescription = new JScrollPane(taDescription);
        scrollDescription.setMinimumSize(new Dimension(100, 100));

        JPanel overviewPanel = sheet.getPanel();
        Form pnlInfos = new Form();

        lblBrainDir = new JBetterLabel("");
        lblSolver = new JBetterLabel("");
        lblVerifier = new JBetterLabel("");
        lblHasSolution = new JBetterLabel("");
        lblSolutionWorks = new JBetterLabel("");
        lblDescription = new JBetterLabel("");
        lblExamples = new JBetterLabel("");

        // The edit and solve buttons start disabled and are enabled only in reloadInfos, which
        // runs with a loaded brain, so their handlers can dereference brain.
        btnEditDescription = makeModifyButton();
        btnEditDescription.setToolTipText("Change description");
        btnEditDescription.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel returns null and changes nothing; an empty string is stored as an empty
                // description.
                String choice = JOptionPane.showInputDialog(btnEditDescription, "Brain description", brain
                        .getDescription());
                if (choice != null)
                {
                    brain.setDescription(choice);
                    reloadInfos();
                }
            }
        });
        btnEditDescription.setEnabled(false);

        btnSolve = new JButton("Solve now");
        btnSolve.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The views are refreshed after the attempt even when solve throws, so
                    // anything it stored before failing still shows.
                    brain.solve();
                }
                catch (Throwable th)
                {
                    Errors.report(th);
                }
                reloadSolution();
                reloadInfos();
            }
        });
        btnSolve.setEnabled(false);

        btnEditSolver = makeModifyButton();
        btnEditSolver.setToolTipText("Change solver");
        btnEditSolver.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Parsing happens before setSolverTree, so text that does not parse leaves the
                // solver unchanged and is only reported.
                String choice = TinyBrainUtils.showInputDialog(btnEditDescription, miniDB, "Solver tree", "Solver tree",
                    TreeUtil.treeToText(brain.getSolverTree()));
                if (choice != null)
                {
                    try
                    {
                        Tree newSolverTree = Tree.parse(choice);
                        brain.setSolverTree(newSolverTree);
                        reloadInfos();
                    }
                    catch (Throwable th)
                    {
                        Errors.report(th);
                    }
                }
            }
        });
        btnEditSolver.setEnabled(false);

        btnEditVerifier = makeModifyButton();
        btnEditVerifier.setToolTipText("Change verifier");
        btnEditVerifier.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String choice = TinyBrainUtils.showInputDialog(btnEditDescription, miniDB, "Verifier tree",
                    "Verifier tree", TreeUtil.treeToText(brain.getConfig().getVerifierTree()));
                if (choice != null)
                {
                    try
                    {
                        // setVerifier yields the config that setConfig then stores; a parse
                        // failure stops before either call.
                        brain.setConfig(brain.getConfig().setVerifier(Tree.parse(choice)));
                        reloadInfos();
                    }
                    catch (Throwable th)
                    {
                        Errors.report(th);
                    }
                }
            }
        });
        btnEditVerifier.setEnabled(false);

        JPanel pnlDescription = new JPanel(new LetterLayout("LLB"));
        pnlDescription.add("L", lblDescription);
        pnlDescription.add("B", btnEditDescription);

        JPanel pnlSolver = new JPanel(new LetterLayout("LLB"));
        pnlSolver.add("L", lblSolver);
        pnlSolver.add("B", new Line(btnSolve, btnEditSolver));

        JPanel pnlVerifier = new JPanel(new LetterLayout("LLB"));
        pnlVerifier.add("L", lblVerifier);
        pnlVerifier.add("B", btnEditVerifier);

        cbAutoSolve = new JComboBox(new String[]{"Yes", "No"});
        cbAutoSolve.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // Guards the case where the listener fires before any brain is loaded. Swing also
                // fires it when reloadInfos changes the selection, which writes the value just
                // read back into the config.
                if (brain != null)
                {
                    brain.setConfig(brain.getConfig().setAutoSolve(cbAutoSolve.getSelectedIndex() == 0));
                }
            }
        });
        GUIUtil.fixComboBoxWidth(cbAutoSolve);

        lblNeedsAutoSolve = new JBetterLabel(" ");

        pnlInfos.addRow("Brain location:", lblBrainDir);
        pnlInfos.addRow("Description:", pnlDescription);
        pnlInfos.addRow(new JPanel());
        pnlInfos.addRow("Auto-solve enabled:", new Line(cbAutoSolve));
        pnlInfos.addRow("Currently needs auto-solve:", lblNeedsAutoSolve);
        pnlInfos.addRow("Solver:", pnlSolver);
        pnlInfos.addRow("Verification:", pnlVerifier);
        pnlInfos.addRow("Has solution:", lblHasSolution);
        pnlInfos.addRow("Examples:", lblExamples);
        pnlInfos.addRow("Solution verifies against examples:", lblSolutionWorks);

        sheet.addComponent(pnlInfos);
        sheet.addComponent(GUIUtil.withTitle(new JBetterLabel("Brain description"), scrollDescription));

        JComponent solvePanel = makeSolvingPanel(miniDB);
        usePanel = new UsePanel2(miniDB, brain);

        tabbedPane.addTab("Overview", overviewPanel);
        tabbedPane.addTab("Current solution", solutionPanel);
        tabbedPane.addTab("Examples", examplesPanel);
        tabbedPane.addTab("Open questions", openQuestionsPanel);
        tabbedPane.addTab("Things", thingsPanel);
        tabbedPane.addTab("Solve", solvePanel);
        tabbedPane.addTab("Ask", usePanel);
        try
        {
            // Clamps a stored index that is too large: with seven tabs, a stored 9 becomes min(6,
            // 9) = 6, the Ask tab.
            tabbedPane.setSelectedIndex(Math.min(tabbedPane.getTabCount() - 1, classData.getInt("tabIndex", 0)));
        }
        catch (Throwable th)
        {
            // invalid stored tab index: keep the default tab
        }

        mainPane = new JPanel(new LetterLayout("T", "T", "C").setBorder(10));
        mainPane.add("T", tabbedPane);
        mainPane.add("C", lblActivity);

        JMenu viewMenu = new JMenu(" View ");
        cbmiBrainsTree = new JCheckBoxMenuItem("Directory browser");
        // This setting lives in miniDB under ShowBrainsTree, not in classData.
        cbmiBrainsTree.setSelected(miniDB.getBoolean(new Tree("ShowBrainsTree"), showTreeDefault));
        cbmiBrainsTree.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean showTree = cbmiBrainsTree.isSelected();
                // The choice is saved before fillContentPane rebuilds the layout.
                miniDB.setBoolean(new Tree("ShowBrainsTree"), showTree);
                fillContentPane();
            }
        });
        viewMenu.add(cbmiBrainsTree);

        // Needs cbmiBrainsTree and mainPane, both created above.
        fillContentPane();

        // Runs after all panels exist, since loadBrain calls setBrain on each of them.
        loadBrain(initialBrainDirName != null ? new Brain(initialBrainDirName) : null);

        jobsMenu = new JMenu(" Jobs ");
        // Filled only now because jobsMenu was still null while loadBrain ran.
        fillJobsMenu();

        JMenuBar menuBar = new JMenuBar();

        menuBar.add(fileMenu);
        menuBar.add(viewMenu);
        menuBar.add(jobsMenu);
        TinyBrainMenus.addAppsMenu(menuBar);

        setJMenuBar(menuBar);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // The tab saved here is read back by the constructor at the next start.
                classData.set("tabIndex", tabbedPane.getSelectedIndex());
                classData.save();
            }
        });
    }

    /**
     * Adds one item per Job thing of the current brain, each running that job in a log frame
     * through thingsPanel. The label falls back from the job's comment to its job class and then
     * to its ID, so a job with neither comment nor class shows its ID.
     */
    private void fillJobsMenu()
    {
        if (jobsMenu == null)
        {
            return;
        }
        // Cleared first so that repeated calls from reloadBrain do not duplicate items; with no
        // brain the menu stays empty.
        jobsMenu.removeAll();
        if (brain == null)
        {
            return;
        }
        for (final JobThing job : brain.findThings("Job", JobThing.class))
        {
            String name = job.getComment();
            if (name == null || name.length() == 0)
            {
                name = job.getJobClass();
            }
            if (name == null || name.length() == 0)
            {
                name = String.valueOf(job.getID());
            }
            JMenuItem item = new JMenuItem(new AbstractAction(name)
            {
                public void actionPerformed(ActionEvent e)
                {
                    thingsPanel.runJobWithLogFrame(job);
                }
            });
            jobsMenu.add(item);
        }
    }

    /**
     * Rebuilds the content pane from scratch. With the browser selected, mainPane goes on the
     * right of a split pane and a fresh JBrainsTree on the left; otherwise mainPane fills the
     * window alone. mainPane is reused, and Swing takes it out of its old parent when it is added
     * again.
     */
    private void fillContentPane()
    {
        getContentPane().removeAll();

        if (cbmiBrainsTree.isSelected())
        {
            ScalingSplitPane splitPane = new ScalingSplitPane(0.3);
            TinyBrainUtils.handleSplitPane(splitPane, "BrainManagerSplitPane");
            try
            {
                // The tree's openBrain callback goes through this window's openBrain, so a brain
                // picked in the tree is also added to the recent list.
                brainsTree = new JBrainsTree(MemoryDir.get())
                {
                    public void openBrain(File brainDir)
                    {
                        BrainManagerApp.this.openBrain(brainDir.getPath());
                    }
                };

                splitPane.setLeftComponent(new JScrollPane(brainsTree));
            }
            catch (Throwable th)
            {
                // If the tree cannot be built, a label takes its place and the rest of the window
                // still works.
                th.printStackTrace();
                splitPane.setLeftComponent(new JBetterLabel("Could not load brains tree..."));
            }
            splitPane.setRightComponent(mainPane);
            getContentPane().add(splitPane);
        }
        else
        {
            // Cleared so that directoryChanged stops forwarding to a tree that is no longer shown.
            brainsTree = null;
            getContentPane().add(mainPane);
        }

        GUIUtil.revalidateAndRepaint((JComponent) getContentPane());
    }

    /**
     * Leaves the decision to the brain's autoSolveIfNecessary; reloadBrain calls it last, after
     * the views are refreshed.
     */
    private void autoSolve()
    {
        if (brain != null)
        {
            brain.autoSolveIfNecessary();
        }
    }

    private JComponent makeSolvingPanel(MiniDB db)
    {
        // SolvingPanel receives this window for both of its non-database parameters.
        SolvingPanel solvingPanel = new SolvingPanel(db, this, this);
        return solvingPanel.getPanel();
    }

    private JButton makeModifyButton()
    {
        JButton btn = new JButton(Prophecy.getIcon("modify.gif"));
        btn.setMargin(new Insets(2, 5, 2, 5));
        return btn;
    }

    /**
     * Rebuilt whole from classData each time the recent list changes, so items never pile up. The
     * explorer item is added only on Windows, and each recent path gets its own Open item that
     * goes through openBrain(String).
     */
    private void rebuildFileMenu()
    {
        fileMenu.removeAll();
        fileMenu.add(new JMenuItem(new AbstractAction("New brain...")
        {
            public void actionPerformed(ActionEvent e)
            {
                openBrain(true);
            }
        }));
        fileMenu.add(new JMenuItem(new AbstractAction("Open brain...")
        {
            public void actionPerformed(ActionEvent e)
            {
                openBrain(false);
            }
        }));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(new AbstractAction("Reload brain")
        {
            public void actionPerformed(ActionEvent e)
            {
                reloadBrain();
            }
        }));
        fileMenu.add(new JMenuItem(new AbstractAction("Zip brain...")
        {
            public void actionPerformed(ActionEvent e)
            {
                zipBrain();
            }
        }));
        if (TinyBrainUtils.isWindows())
        {
            fileMenu.add(new JMenuItem(new AbstractAction("Open brain directory in explorer")
            {
                public void actionPerformed(ActionEvent e)
                {
                    openBrainDirectoryInExplorer();
                }
            }));
        }
        Tree recentFiles = classData.subTree("recentFiles");
        if (recentFiles.namelessChildrenCount() != 0)
        {
            fileMenu.addSeparator();
            for (Tree tFilename : recentFiles.namelessChildren())
            {
                // Each iteration has its own filename, and that item's action captures it.
                String filename = tFilename.getName();
                JMenuItem openItem = new JMenuItem(new AbstractAction("Open " + filename)
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        openBrain(filename);
                    }
                });
                fileMenu.add(openItem);
            }
        }
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(new AbstractAction("Exit")
        {
            public void actionPerformed(ActionEvent e)
            {
                // windowClosing stores the selected tab, as when the window is closed.
                dispatchEvent(new WindowEvent(BrainManagerApp.this, WindowEvent.WINDOW_CLOSING));
                // dispose then releases the window after the closing event has been handled.
                dispose();
            }
        }));

    }

    /**
     * Refreshes every view from the current brain and then runs auto-solve if the brain needs it;
     * this is also what the change trigger runs. Does nothing when no brain is open.
     */
    private void reloadBrain()
    {
        if (brain == null)
        {
            return;
        }
        reloadInfos();
        reloadExamples();
        reloadOpenQuestions();
        reloadSolution();
        thingsPanel.reload();
        // Jobs are Things of the brain, so the Jobs menu is rebuilt along with the things panel.
        fillJobsMenu();
        autoSolve();
    }

    private void openBrainDirectoryInExplorer()
    {
        try
        {
            // Starts explorer on the brain directory without waiting for it; launch errors go to
            // Errors.add rather than to a dialog.
            new ProcessBuilder("explorer", brain.getDir().getPath()).start();
        }
        catch (Throwable th)
        {
            Errors.add(th);
        }
    }

    /**
     * Does nothing when no brain is open. The chooser starts in the working directory and suggests
     * brain-<directory name>.zip, so a brain in a directory named chess gives brain-chess.zip;
     * cancelling writes nothing.
     */
    private void zipBrain()
    {
        if (brain == null)
        {
            return;
        }
        JFileChooser chooser = new JFileChooser(".");
        chooser.setDialogTitle("Save brain (" + brain.getDir().getPath() + ") to zip file");
        chooser.setApproveButtonText("Create zip file");
        chooser.setSelectedFile(new File("brain-" + brain.getDir().getName() + ".zip"));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            zipBrain(chooser.getSelectedFile().getPath());
        }
    }

    private void zipBrain(String path)
    {
        try
        {
            // On success the dialog shows the size read back from the written file. Any failure
            // goes to Errors.add, and no success message appears.
            BrainZipper zipper = new BrainZipper(brain);
            File zipFile = new File(path);
            zipper.zipTo(zipFile);
            JOptionPane.showMessageDialog(this, "Brain zipped to " + path + " (" + new File(path).length() + " bytes).");
        }
        catch (Throwable th)
        {
            Errors.add(th);
        }
    }

    /**
     * In new-brain mode the user picks a directory and that path is opened. In open mode the
     * chooser shows directories and b-config.txt files, and the parent of the chosen file is
     * opened, so picking work/chess/b-config.txt opens work/chess.
     */
    private void openBrain(boolean isNewBrain)
    {
        JFileChooser chooser = new JFileChooser(".");
        chooser.setDialogTitle(isNewBrain ? "New brain" : "Open brain");
        if (isNewBrain)
        {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        }
        else
        {
            chooser.setFileFilter(new FileFilter()
            {
                public boolean accept(File file)
                {
                    return file.isDirectory() || file.getName().equals("b-config.txt");
                }

                public String getDescription()
                {
                    return "TinyBrain config files (b-config.txt)";
                }
            });
        }
        // Anything but approval ends without a change.
        int choice = isNewBrain ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
        if (choice == JFileChooser.APPROVE_OPTION)
        {
            if (isNewBrain)
            {
                openBrain(chooser.getSelectedFile().getPath());
            }
            else
            {
                openBrain(chooser.getSelectedFile().getParent());
            }
        }
    }

    /**
     * The path goes to the front of the recent list before the Brain is built. If either step
     * throws, Errors.add gets the error and the previous brain stays loaded.
     */
    private void openBrain(String path)
    {
        try
        {
            addToRecentFiles(path);
            loadBrain(new Brain(path));
        }
        catch (Throwable th)
        {
            Errors.add(th);
        }
    }

    /**
     * Listeners come off the previous brain first, so its later changes no longer reach this
     * window. Null arrives here only from the constructor, when no initial directory is known;
     * then only the description is disabled and the title reset.
     */
    private void loadBrain(Brain brain)
    {
        if (this.brain != null)
        {
            this.brain.changeTrigger.removeListener(changeTrigger);
            this.brain.removeActivityListener(activityListener);
        }

        this.brain = brain;
        if (brain != null)
        {
            reloadInfos();
            examplesPanel.setBrain(brain);
            openQuestionsPanel.setBrain(brain);
            thingsPanel.setBrain(brain);
            usePanel.setBrain(brain);
            reloadSolution();
            brain.changeTrigger.addListener(changeTrigger);
            brain.addActivityListener(activityListener);
        }
        else
        {
            taDescription.setEnabled(false);
        }

        updateTitle();

    }

    /**
     * The directory name comes first: a brain in a directory named chess gives "chess - TinyBrain
     * Brain Manager".
     */
    private void updateTitle()
    {
        if (brain != null)
        {
            setTitle(brain.getDir().getName() + " - TinyBrain Brain Manager");
        }
        else
        {
            setTitle("TinyBrain Brain Manager");
        }
    }

    /**
     * Requires a loaded brain, since it dereferences brain at once. Fills every overview label,
     * enables the edit and solve buttons (the only place that does) and passes the current
     * solution tree on to the examples and ask panels.
     */
    private void reloadInfos()
    {
        boolean hasSolution = brain.hasSolution();

        lblBrainDir.setText(brain.getDir().getAbsolutePath());

        BrainConfig config = brain.getConfig();
        Tree solverTree = config.getSolverTree();
        lblSolver.setText(solverTree == null ? "-" : solverTree.toString());
        Tree verifierTree = config.getVerifierTree();
        lblVerifier.setText(verifierTree == null ? "Standard" : verifierTree.toString());

        cbAutoSolve.setSelectedIndex(config.isAutoSolve() ? 0 : 1);
        lblNeedsAutoSolve.setText(config.isNeedsAutoSolve() ? "Yes" : "No");

        Tree solutionTree = brain.getSolutionTree();
        // The number shown is the length of the solution tree's string form. Without a solution,
        // or with a null tree, the label reads No.
        lblHasSolution.setText(hasSolution && solutionTree != null ? "Yes (" + solutionTree.toString().length()
                + " bytes)" : "No");

        // The score is scaled to percent: 1.0 gives 100 and Yes, 0 gives No, and 0.5 gives 50.0
        // and a Partially label with the percentage formatted by StringUtil.formatDouble. Without
        // a solution the label is No whatever the score.
        double perc = brain.getSolutionScore() * 100;
        lblSolutionWorks.setText(!hasSolution ? "No" : perc == 100.0 ? "Yes" : perc == 0.0 ? "No" : "Partially ("
                + StringUtil.formatDouble(perc, 1) + "%)");

        String description = brain.getDescription();
        taDescription.setText(description);
        taDescription.setEnabled(true);
        btnEditDescription.setEnabled(true);
        btnSolve.setEnabled(true);
        btnEditSolver.setEnabled(true);
        btnEditVerifier.setEnabled(true);
        lblDescription.setText(description);
        // Counts only the nameless children of the examples tree.
        lblExamples.setText(String.valueOf(brain.getExamplesTree().namelessChildrenCount()));
        examplesPanel.setSolutionTree(solutionTree);
        usePanel.setSolutionTree(solutionTree);
    }

    /**
     * Also requires a loaded brain; a null solution tree clears the text area.
     */
    private void reloadSolution()
    {
        Tree currentSolutionTree = brain.getSolutionTree();
        taSolution.setText(currentSolutionTree == null ? "" : currentSolutionTree.toMultiLineString());
    }

    private void reloadExamples()
    {
        // The ask panel is reloaded along with the examples.
        examplesPanel.reload();
        usePanel.reload();
    }

    private void reloadOpenQuestions()
    {
        openQuestionsPanel.reloadOpenQuestions();
    }

    /**
     * Builds a new list with path first, followed by the old entries except any equal to path,
     * capped at five; then saves it and rebuilds the File menu. From A, B, C, D, E, adding C gives
     * C, A, B, D, E, and adding F gives F, A, B, C, D, since the loop stops once five are
     * collected.
     */
    private void addToRecentFiles(String path)
    {
        Tree oldRecentFiles = classData.subTree("recentFiles");
        Tree newRecentFiles = new Tree();
        newRecentFiles.addUnquotedString(path);
        for (int i = 0; i < oldRecentFiles.namelessChildrenCount() && newRecentFiles.namelessChildrenCount() < 5; i++)
        {
            String s = oldRecentFiles.getUnquotedString(i);
            if (!s.equals(path))
            {
                newRecentFiles.addUnquotedString(s);
            }
        }
        classData.set("recentFiles", newRecentFiles);
        classData.save();
        rebuildFileMenu();
    }

    /**
     * Null while no brain is open.
     */
    public Brain getBrain()
    {
        return brain;
    }

    // *** Implementing Commons ===================================================================

    public MiniDB getMiniDB()
    {
        return miniDB;
    }

    /**
     * Shown as a plain modal message dialog over this window.
     */
    public void showError(String text)
    {
        JOptionPane.showMessageDialog(this, text);
    }

    /**
     * Replaces the status line, so only the latest text is visible; the activity listener writes
     * to the same label.
     */
    public void println(String text)
    {
        lblActivity.setText(text);
    }

    /**
     * Forwarded only while the directory browser exists.
     */
    public void directoryChanged(File dir)
    {
        if (brainsTree != null)
        {
            brainsTree.directoryChanged(dir);
        }
    }

    /**
     * Hands this window to the command as its Commons and runs it on the calling thread before
     * returning.
     */
    public void run(ExplorerCmd runnable)
    {
        runnable.setCommons(this);
        runnable.run();
    }

    /**
     * Returns a new MRU on every call, so this window keeps nothing between calls.
     */
    public MRU getMoveTargets()
    {
        return new MRU();
    }

    /**
     * Returns a new MRU on every call, like getMoveTargets.
     */
    public MRU getCopyTargets()
    {
        return new MRU();
    }

    // ~~~ Implementing Commons ===================================================================
}
