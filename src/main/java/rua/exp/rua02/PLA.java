/*
 * A Swing frame for teaching example-based transformations and trying them out, with the pages
 * kept in a book file. Grid pages hold rows of inputs plus one output, while parsing pages are
 * edited in a MultiParsingPanel, and currentPageType decides which editor is shown and which tree
 * form pageToTree writes. Persistence holds the current book's pages. PagesPanel2 lists them and
 * calls back into loadPage, newPage and newData, and newData starts a SwingWorker that runs a
 * SolverChain and then a SimpleSplitterEngine over every page, publishing solutions by page index.
 * savePage replaces or adds the edited page and reloads the list, and recent book paths live in
 * ClassData.
 */
package rua.exp.rua02;

import cytaren.util.AbstractLogger;
import cytaren.util.Errors;
import cytaren.util.FileTreePersistence;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Lizt;
import cytaren.util.ScalingSplitPane;
import cytaren.util.Tree;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.welvano.tb.brainmanager.TinyBrainMenus;
import net.welvano.tb.brains.Brain;
import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb01.crispengine.defuzz.Defuzz1;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTreeMaker;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb01.crispengine.solving.SolverChain;
import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.StandardTraits;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb03.GenericEngineInput;
import net.welvano.tb.tb03.SimpleSplitterEngine;

import prophecy.common.ClassData;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.RightAlignedLine;
import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SingleComponentPanel;
import prophecy.common.gui.SwingWorkerUtil;

import rua.exp.rua02.ui.PagesPanel2;

/**
 * TinyBrain's P:L:A (Personal Learning Assistant)
 */
public class PLA extends ProphecyFrame {
	
	/**
	 * Appended to "TinyBrain " in the About dialog.
	 */
	String version = "Early Access 2012/08/30";
	
	/**
	 * Teaching grid whose cells run row by row, w fields per row, with the last field of each row
	 * as the output.
	 */
	private Grid grid;
	private final JTextField tfName;
	/**
	 * Replaced whenever a book is opened or saved under a new name, and pagesPanel is then given
	 * the new instance.
	 */
	private Persistence persistence;
	private final PagesPanel2 pagesPanel;
	private final ClassData classData;
	private final JMenu bookMenu;
	private static final String defaultBookFile = "books/defaultbook.txt";  
	/**
	 * Last page list handed over through newData; the worker methods read this field rather than
	 * an argument.
	 */
	private List<Tree> pages;
	private final JSpinner widthSpinner;
	/**
	 * True only while code sets widthSpinner, so its listener does not treat that change as a user
	 * edit.
	 */
	private boolean changingWidth;
	private JSpinner linesSpinner;
	/**
	 * Lines per grid box; setBoxHeight returns early when the value is unchanged, so this must
	 * track the spinner.
	 */
	private int boxHeight = 1;
	private JBetterLabel lblName;
	/**
	 * The "Use me" grid, kept at the same width as grid; typing a row's first input fills its
	 * output from page.solution.
	 */
	private final Grid useGrid;
	/**
	 * Page loaded last; newPage sets it to null, which makes computeOutput return null.
	 */
	private PagesPanel2.Page page;
	private final SexyTable<Example> examplesTable;
	private final SingleComponentPanel contentPanel;
	private PageType currentPageType;
	private final JPanel stdContentPanel;
	private MultiParsingPanel parsingPanel;
	/**
	 * Saves the page whenever the parsing panel's data changes; loadPage detaches it while filling
	 * the panel.
	 */
	private final Runnable parsingPanelListener;

	/*
	  GUI layout:
	  LEFT SIDE contains a list of pages in the current book.
	  RIGHT SIDE contains the page editor.
	*/	
	public static void main(String[] args) {
		// Initialised before the frame is built, since the constructor already uses TinyBrain
		// utilities.
		TinyBrainGeneral.init();
		PLA pla = new PLA();
		TinyBrainGeneral.handleWindowClosing(pla);
		pla.setVisible(true);
	}
	
	public PLA() {
		setTitle("TinyBrain P:L:A [- Personal Learning Assistant -]");
		setSize(699,600);

		MiniDB db = new MiniDB();
		TinyBrainUtils.handleWindowPosition(db,this);
		
		// Per-class settings store, read here for the "recentBooks" list that rebuildBookMenu also
		// needs.
		classData = ClassData.get(this);
			
		bookMenu = new JMenu("Book");
		rebuildBookMenu();
		
		JMenu actionsMenu = new JMenu("Actions");
		actionsMenu.add(new JMenuItem(new AbstractAction("New page") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				newPage();
			}
		}));
		actionsMenu.add(new JMenuItem(new AbstractAction("New parsing page") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				newParsingPage();
			}
		}));
		actionsMenu.add(new JMenuItem(new AbstractAction("Flip examples") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				flipExamples();
			}
		}));
		actionsMenu.add(new JMenuItem(new AbstractAction("New page from brain...") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				newPageFromBrain();
			}
		}));
		
		JMenu aboutMenu = new JMenu("About");
		aboutMenu.add(new JMenuItem(new AbstractAction("About...") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				about();
			}
		}));

		JMenuBar mainMenu = new JMenuBar();
		mainMenu.add(bookMenu);
		mainMenu.add(actionsMenu);
		mainMenu.add(aboutMenu);
		TinyBrainMenus.addAppsMenu(mainMenu);
		
		setJMenuBar(mainMenu);
		
		// Directory used for the default book and as the file choosers' start folder; mkdir does
		// nothing if it already exists.
		new File("books").mkdir();
		
		String startup = null;
		Tree books = classData.subTree("recentBooks");
		// The newest recent book is opened only if its file still exists, otherwise the default
		// book is.
		if (books.namelessChildrenCount()!=0) {
			startup = books.getUnquotedString(0);
			if (!new File(startup).exists())
				startup = null;
		}
		persistence = new Persistence(startup!=null?startup:defaultBookFile);
		System.out.println(persistence.getPages().size()+" page(s) in book");

		// The value is the number of inputs, 1 to 4, and the grid width adds the output column,
		// e.g. a value of 2 gives width 3.
		widthSpinner = new JSpinner(new SpinnerNumberModel(1,1,4,1));
		widthSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ev) {
				if (!changingWidth)
					setWidthByUser((Integer) widthSpinner.getValue()+1);
			}
		});

		// Box height in lines, 1 to 10; setBoxHeight2 turns each line into 25 pixels.
		linesSpinner = new JSpinner(new SpinnerNumberModel(1,1,10,1));
		linesSpinner.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ev) {
				setBoxHeight((Integer) linesSpinner.getValue());
			}
		});

		RightAlignedLine rightLine = new RightAlignedLine(
			new JLabel("Input dimensions:"),
			widthSpinner,
			new JLabel("Box height:"),
			linesSpinner);
				
		// A row's first field is labelled "If" on the first row and "and" on later ones, and other
		// fields keep Grid's default label.
		grid = new Grid() {
			@Override
			public String makeLabel(int n, int i) {
				if (i % w==0)
					return i==0?"If":"and";
				else
					return super.makeLabel(n, i);
			}
		};
		grid.addGridListener(new GridListener() {
			@Override
			public void fieldChanged(int field) {
				// Only even fields get a hint, and field/2 is passed on; for example, field 4
				// gives makeHint(2). PA guesses from input/output pairs, so only width 2 gets hints.
				if (grid.w==2 && (field & 1)==0)
					makeHint(field/2);
			}
		});
		grid.make();
		
		JPanel topPanel = new JPanel(new LetterLayout("tTTB"));
		tfName = new JTextField();	
		topPanel.add("T", tfName);
		topPanel.add("t", new JLabel("then this process is called:"));
		JButton btnSave = new JButton("Save this page.");
		btnSave.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				savePage();
			}
		});
		topPanel.add("B", btnSave);		
		
		JPanel leftPanel = new JPanel(new LetterLayout("O", "G","G","T","B").setBorder(10));
		leftPanel.add("T", topPanel);
		leftPanel.add("G", new JScrollPane(grid));
		
		pagesPanel = new PagesPanel2(persistence) {
			@Override
			public void loadPage(Page p) {
				PLA.this.loadPage(p);
			}
			@Override
			public void newPage() {
				PLA.this.newPage();
			}
			@Override
			public void newParsingPage() {
				PLA.this.newParsingPage();
			}
			@Override
			public void newData(List<Tree> pages) {
				// Stored before calculate because the background solvers read the field, not the
				// argument.
				PLA.this.pages = pages;
				calculate(pages);
			}
			@Override
			public void solveVerbosely(int index, boolean swingThread) {
				// Rebuilds the chain and runs solvers in order until the one at index; i also
				// counts null solvers, so indexes match solveImpl's page indexes.
				try {
				List<CTask> tasks = makeTasks(PLA.this.pages);
				int i=0;
				for (SolverM s: new SolverChain(tasks, new StandardTraits(), false)) {
					if (s!=null)
						if (i==index) {
							s.setVerbose(true);						
							// The verbose log is collected here through the logger rather than
							// printed.
							final StringBuffer buf = new StringBuffer();
							s.setLogger(new AbstractLogger() {
								@Override
								public void logImpl(String line) {
									buf.append(line).append("\n");
								}
							});
							SubsolveTreeMaker subsolveMaker = new SubsolveTreeMaker();
							subsolveMaker.init(s);
							s.run();
							// On the Swing thread the subsolve tree opens in a window; otherwise
							// it is appended to the log and the whole log is shown as text.
							if (swingThread) {
								SubsolveTreeDisplay.showSubsolveTree(subsolveMaker.getTree());
							} else {
								s.log("Subsolves:\n"+subsolveMaker.getTree().toIndentedString());
								showText("Solver log for "+s.task.name, buf.toString());
							}
							return;
						} else
							s.run();
					i++;
				}
				} catch (Throwable e) {
					Errors.popup(e);
				}
			}
		};
		
		JPanel rightPanel = new JPanel(new LetterLayout("T", "G", "G").setBorder(10));
		lblName = new JBetterLabel("Please double-click on a page first... :)");
		// Every field except the last in a row is labelled "Input:", e.g. at w=3 fields 0 and 1
		// are inputs and field 2 is the output.
		useGrid = new Grid() {
			@Override
			public String makeLabel(int n, int i) {
				if (i % w < w-1)
					return "Input:";
				else
					return "Output:";
			}
		};
		SexyColumn<Example> inpCol = new SexyColumn<Example>("Input") {
			@Override
			public Object getCell(int row, Example e) {
				return e.input;
			}
		};
		SexyColumn<Example> outpCol = new SexyColumn<Example>("Output") {
			@Override
			public Object getCell(int row, Example e) {
				return e.output;
			}
		};
		// Lists the loaded page's script examples, one input and output per row.
		examplesTable = new SexyTable<Example>("PLA", inpCol, outpCol);
		JScrollPane scrollPane = new JScrollPane(examplesTable);
		scrollPane.setMinimumSize(new Dimension(100,100));
		useGrid.setBottomComponent(GUIUtil.withTitle("Examples:", scrollPane));
		useGrid.make();
		useGrid.addGridListener(new GridListener() {
			@Override
			public void fieldChanged(int field) {
				// Typing in the first input column fills the row's output column with the computed
				// output, or clears it when there is none.
				if (field % useGrid.w==0) {
					String inp = useGrid.getText(field);
					String outp = computeOutput(inp);
					// When field starts a row, field+w-1 is that row's last field, e.g. at w=3
					// field 6 writes to field 8.
					useGrid.setText(field+useGrid.w-1, outp==null?"":outp);				
				}
			}
		});
		rightPanel.add("T", lblName);
		rightPanel.add("G", useGrid);
		
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Teach me", leftPanel);
		tabs.addTab("Use me", rightPanel);

		stdContentPanel = new JPanel(new LetterLayout("O", "M","M"));
		stdContentPanel.add("O", rightLine);
		stdContentPanel.add("M", tabs);
		
		// The parsing panel is shown first, because currentPageType starts as parsing before
		// updateContentPanel runs.
		parsingPanel = new MultiParsingPanel(db, "Unnamed");
		currentPageType = PageType.parsing;

		contentPanel = new SingleComponentPanel();
		updateContentPanel();
		
		parsingPanelListener = new Runnable() {
			@Override
			public void run() {
				savePage();				
			}
		};
		// Registered only after the first updateContentPanel, so the setup above triggers no save.
		parsingPanel.dataChanged.addListener(parsingPanelListener);
		
		ScalingSplitPane mainSplit = new ScalingSplitPane(0.3);
		mainSplit.setLeftComponent(pagesPanel);
		mainSplit.setRightComponent(contentPanel);
		getContentPane().add(mainSplit);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				TinyBrainGeneral.closingApp(PLA.this);
			}
		});
	}

	/**
	 * Shows the editor that matches currentPageType; each call replaces the whole content
	 * component.
	 */
	private void updateContentPanel() {
		contentPanel.setComponent(currentPageType==PageType.parsing ? parsingPanel : stdContentPanel);	
	}

	private void newPageFromBrain() {
		JFileChooser fc = new JFileChooser(".");
		fc.setDialogTitle("Open brain");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			newPageFromBrain(fc.getSelectedFile().getPath());
		}		
	}

	/**
	 * Starts a fresh grid page with box height 2, named after the chosen folder, fills one row per
	 * stored example and saves it into the book.
	 */
	private void newPageFromBrain(String path) {
		newPage();
		setBoxHeight(2);
		tfName.setText(new File(path).getName());
		// Read in place: new Brain(path) would open an empty sibling b.<name> for a folder not named b.*.
		Tree t = new FileTreePersistence(new File(path, Brain.examples_txt)).load(new Tree());
		for (int i=0; i< t.namelessChildrenCount(); i++) {
			Tree ex = t.get(i);
			// Width is 2 after newPage, so row i uses field i*2 for input and i*2+1 for output.
			grid.addOneLine();
			grid.setText(i*2, ex.getString("input"));
			grid.setText(i*2+1, ex.getString("output"));
		}
		grid.repaint();
		savePage();
	}

	/**
	 * Returns null when no page is loaded, when the page has no solution yet, or when compute
	 * throws.
	 */
	private String computeOutput(String input) {
		if (page!=null && page.solution!=null) {
			try {
				return page.solution.compute(input);
			} catch (Throwable e) {
				e.printStackTrace();
				return null;
			}
		} else
			return null;
	}
	
	private void about() {
		JOptionPane.showMessageDialog(this, "TinyBrain "+version);		
	}

	/**
	 * Makes p the current page and fills the matching editor from its stored tree.
	 */
	private void loadPage(PagesPanel2.Page p) {
		page = p;
		Tree pg = p.tree;
		currentPageType = p.type;
		updateContentPanel();
		if (p.type==PageType.parsing) {
			// Detached while the examples and name are set, so loading does not immediately save
			// the page back.
			parsingPanel.dataChanged.removeListener(parsingPanelListener);
			parsingPanel.examplesFromTree(pg.get("examples"));
			parsingPanel.setPageName(pg.getString("name"));
			parsingPanel.dataChanged.addListener(parsingPanelListener);
		} else {		
			tfName.setText(p.name);
			lblName.setText("Transformation: "+p.name);
			Tree grids = pg.subTree("grid");
			// width is the stored input count plus the output column; older pages without the key get
			// width 2.
			int width = pg.getInt("inputDimensions",1)+1;
			grid.reset();
			// Uses setBoxHeight2, not setBoxHeight, which would call loadPage again; the spinner
			// update below then returns early because the heights already match.
			setBoxHeight2(pg.getInt("boxHeight",1));
			linesSpinner.setValue(boxHeight);
			// Setting the width through this method keeps the spinner listener from calling
			// setWidthByUser.
			setWidthProgrammatically(width);
			// Stored grid cells are flat and row-major, width per row, so i steps by width. A trailing
			// partial row still reads past the end.
			for (int i=0; i<grids.namelessChildrenCount(); i+=width) {
				grid.addOneLine();
				for (int c=0; c<width; c++) {
					grid.setText(i+c, grids.getString(i+c));
				}
			}
			grid.repaint();
			// The page's script fills the examples table on the "Use me" tab.
			Script s = p.getScript();
			System.out.println("Script: "+s);
			examplesTable.setList(s.examples);
		}
	}

	/**
	 * The editor is turned into a tree after boxHeight holds the new value, so the snapshot stores
	 * the new height and reloading it rebuilds the grids.
	 */
	private void setBoxHeight(int h) {
		if (h==boxHeight) {
			return;
		}
		boxHeight = h;
		Tree t = pageToTree();
		setBoxHeight2(h);
		PagesPanel2.Page p = new PagesPanel2.Page(page);
		p.tree = t;
		// Name and type come from the editor, not from the page loaded last.
		p.name = tfName.getText();
		p.type = currentPageType;
		loadPage(p);
		// Clears the "Use me" grid after the reload.
		useGrid.reset();
	}
		
	/**
	 * Applies the height to both grids, 25 pixels per line, turning multi-line on above one line;
	 * e.g. h=3 gives 75 pixels.
	 */
	private void setBoxHeight2(int h) {
		boxHeight = h;
		for (Grid g: grids()) {
			g.setBoxHeight(h*25);
			g.setMultiLine(h>1);
		}		
	}

	private Iterable<Grid> grids() {
		return Lizt.of(grid, useGrid);
	}
	
	/**
	 * Sets both grids to w, where w already includes the output column; the spinner shows w-1.
	 */
	private void setWidthProgrammatically(int w) {
		grid.setWidth(w);
		useGrid.setWidth(w);
		changingWidth = true;
		widthSpinner.setValue(w-1);
		changingWidth = false;
	}

	/**
	 * Receives the spinner value plus one, i.e. inputs plus the output column.
	 */
	private void setWidthByUser(int w) {
		for (Grid g: grids()) {
			g.setWidth(w);
			g.repaint();			
		}
	}

	/**
	 * Swaps each row's first input and its output, the row's first and last fields.
	 */
	private void flipExamples() {
		// E.g. at w=3, row 1 swaps fields 3 and 5.
		for (int i=0; i<grid.numLines(); i++) {
			String inp = grid.getText(i*grid.w);
			String outp = grid.getText(i*grid.w+grid.w-1);
			grid.setText(i*grid.w, outp);
			grid.setText(i*grid.w+grid.w-1, inp);
		}
	}

	/**
	 * Safe to call again because it clears the menu first; addToRecentBooks calls it after each
	 * change to the recent list.
	 */
	private void rebuildBookMenu() {
		bookMenu.removeAll();
		bookMenu.add(new JMenuItem(new AbstractAction("New book...") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				newBook();
			}
		}));		
		bookMenu.add(new JMenuItem(new AbstractAction("Open book...") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				openBook();
			}
		}));		
		bookMenu.add(new JMenuItem(new AbstractAction("Save book as...") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				saveBookAs();
			}
		}));
		final Tree books = classData.subTree("recentBooks");
		if (books.namelessChildrenCount()!=0) {
			bookMenu.addSeparator();
			for (Tree t: books.namelessChildren()) {
				final String book = t.getName();				
				bookMenu.add(new JMenuItem(new AbstractAction(book) {
					@Override
					public void actionPerformed(ActionEvent ev) {
						openBook(book);
					}
				}));		
			}
		}
		bookMenu.addSeparator();		
		bookMenu.add(new JMenuItem(new AbstractAction("Exit") {
			@Override
			public void actionPerformed(ActionEvent ev) {
				// Exits the JVM at once, without the windowClosing handler registered in the
				// constructor.
				System.exit(0);
			}
		}));
	}

	/**
	 * Switches to an empty grid page with one input column and clears the name, label and examples
	 * table.
	 */
	private void newPage() {
		// The page loaded before, with its solution and examples, no longer belongs to the editor.
		page = null;
		currentPageType = PageType.std;
		updateContentPanel();		
		tfName.setText("");
		lblName.setText("Transformation: ");
		examplesTable.setList(new Script().examples);
		setWidthProgrammatically(2);
		grid.repaint();
	}
	
	/**
	 * Only the parsing editor is cleared; page keeps its previous value.
	 */
	private void newParsingPage() {
		currentPageType = PageType.parsing;
		parsingPanel.clear();
		updateContentPanel();		
	}

	/**
	 * openBook replaces persistence first, so createFile acts on the newly chosen book; failures
	 * go to Errors.add rather than a popup.
	 */
	private void newBook() {
		JFileChooser fc = new JFileChooser("books");		
		if (fc.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
			try {
				openBook(fc.getSelectedFile().getPath());
				persistence.createFile();
			} catch (Throwable e) {
				Errors.add(e);
			}
		}		
	}

	private void openBook() {
		JFileChooser fc = new JFileChooser("books");
		if (fc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			openBook(fc.getSelectedFile().getPath());
		}
	}

	private void openBook(String book) {
		try {
			// The path enters the recent list before the book is opened, so it stays there even if
			// the Persistence constructor throws.
			addToRecentBooks(book);
			persistence = new Persistence(book);
			pagesPanel.setPersistence(persistence);
			newPage();
		} catch (Throwable e) {
			Errors.add(e);
		}
	}

	private void saveBookAs() {
		JFileChooser fc = new JFileChooser("books");
		if (fc.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
			try {
				saveBookAs(fc.getSelectedFile().getPath());
				persistence.createFile();
			} catch (Throwable e) {
				Errors.add(e);
			}
		}
	}

	/**
	 * Copies the current book's pages into a Persistence for the new path; the calling method then
	 * calls createFile on it.
	 */
	private void saveBookAs(String book) {
		try {
			addToRecentBooks(book);
			List<Tree> pages = persistence.getPages();
			persistence = new Persistence(book);
			persistence.setPages(pages);
			pagesPanel.setPersistence(persistence);
			newPage();
		} catch (Throwable e) {
			Errors.add(e);
		}
	}

	/**
	 * Puts path first, then up to four older entries without duplicates, e.g. [a,b,c,d,e] opening
	 * c gives [c,a,b,d,e], and a sixth entry is dropped.
	 */
	private void addToRecentBooks(String path) {
		Tree t = classData.subTree("recentBooks");
		Tree newTree = new Tree();
		newTree.addUnquotedString(path);
		for (int i=0; i<t.namelessChildrenCount() && newTree.namelessChildrenCount()<5; i++) {
			String s = t.getUnquotedString(i);
			if (!s.equals(path))
				newTree.addUnquotedString(s);
		}
		classData.set("recentBooks", newTree);
		classData.save();
		rebuildBookMenu();
	}

	/**
	 * Runs the solvers off the Swing thread; process runs on the Swing thread and marks each
	 * published page as solved by index.
	 */
	private void calculate(List<Tree> pages) {
		System.out.println("Starting engine...");

		Worker w = new Worker() {
			@Override
			protected Object doInBackground() throws Exception {
				try {
					// The splitter runs last, so on a parsing page its general solution replaces a
					// chain solution that may only fit the given examples.
					solveImpl(this);
					solveImpl_simpleSplitter(this);
				} catch (Throwable th) {
					th.printStackTrace();
				}
				return null;
			}
			
			@Override
			protected void process(List<SolvedPage> chunks) {
				for (SolvedPage p: chunks) {
					pagesPanel.setSolved(p.index, true, p.solution);
				}
			}
			
			@Override
			protected void done() {
				System.out.println("Engine is done");
			}
		};
		SwingWorkerUtil.bindWorkerToFrame(this, w);
		w.execute();
	}

	/**
	 * Runs one SimpleSplitterEngine per page in page order and publishes only non-null solutions;
	 * it never checks for cancellation.
	 */
	private void solveImpl_simpleSplitter(Worker w) {
		int smax = pages.size();
		for (int i=0; i<smax; i++) {
			Script s = scriptForPage(pages.get(i));
			GenericEngineInput input = new GenericEngineInput();
			input.examples = s;
			SimpleSplitterEngine engine = new SimpleSplitterEngine();
			engine.setInput(input);
			engine.run();
			Solution solution = engine.getSolution();
			if (solution!=null) {
				w._publish(new SolvedPage(i, solution));
			}
		}
	}
	
	/**
	 * Solver i belongs to page i, since makeTasks keeps one entry per page; null solvers are
	 * skipped but still counted, and cancellation is checked before each one.
	 */
	private void solveImpl(Worker w) {
		List<CTask> tasks = makeTasks(pages);
		int i=0;
		for (SolverM s: new SolverChain(tasks, new StandardTraits(), false)) {
			if (w.isCancelled())
				return;
			if (s!=null) {
				s.run();
				if (s.solved()) {
					System.out.println("solved: "+s.task.name);
					w._publish(new SolvedPage(i, s.getSolution()));
				}
			}
			i++;
		}
	}

	/**
	 * Adds a null task when Defuzz1 throws, so the list stays the same length and order as pages.
	 */
	private List<CTask> makeTasks(List<Tree> pages) {
		List<CTask> tasks = new ArrayList<CTask>();
		for (Tree page: pages) {
			CTask result;
			try {
				result = Defuzz1.defuzz(scriptForPage(page),page.getUnquotedString("name"));
			} catch (Throwable e) {
				System.out.println(e);
				result = null;
			}
			tasks.add(result);
		}
		return tasks;
	}

	/**
	 * Builds the example script for a stored page,
	 * handling parsing pages separately from grid pages.
	 */
	private Script scriptForPage(Tree page) {
		// Parsing pages take input from "text", and their output is the example's nameless
		// children wrapped in a new Tree and turned into a string.
		if (page.getName().equals("parsing-example")) {
			Script script = new Script();			
			Tree examplesTree = page.subTree("examples");
			for (Tree example: examplesTree.namelessChildren()) {
				String input = example.getString("text");
				String output = (new Tree().addAll(example.namelessChildren())).toString();
				script.addExample(input, output);
			}
			System.out.println(script);
			return script;
		} else {
			List<Tree> grid = page.subTree("grid").namelessChildren(); 
			int width = page.getInt("inputDimensions",1)+1;
			// Integer division drops a trailing partial row, e.g. 7 cells at width 3 give 2
			// examples.
			int numLines = grid.size()/width;
			Script script = new Script();
			for (int i=0; i<numLines; i++) {
				String[] inputs;
				if (width==1) {
					inputs = null;
				} else {
					// First cell is the main input, the middle width-2 cells are extra inputs and
					// the last is the output; e.g. width 4 uses cells 1 and 2 as extras.
					inputs = new String[width-2];
					for (int j=0; j<width-2; j++) {
						inputs[j] = grid.get(i*width+1+j).getName();
					}
				}
				script.addExample(
						grid.get(i*width).getName(),
						inputs,
						grid.get(i*width+width-1).getName()
					);
			}
			// Only trailing rows with empty input and output are removed; empty rows in the middle
			// stay.
			removeEmptyExamples(script);
			return script;
		}
	}

	private void removeEmptyExamples(Script script) {
		while (script.length() > 0 && isEmptyExample(script.get(script.length()-1)))
			script.remove(script.length()-1);
	}

	private boolean isEmptyExample(Example example) {
		return example.input.length()==0 && example.output.length()==0;
	}

	/**
	 * replacePage returns false when the book has no page to replace, and the page is then
	 * appended.
	 */
	private void savePage() {
		Tree t = pageToTree();
		if (!persistence.replacePage(t)) {
			persistence.addPage(t);
		}
		System.out.println("Page saved to "+persistence.getFileName());
		pagesPanel.load();
	}
	
	/**
	 * Row 0 never gets a hint; at width 2 a row's output field is row*2+1.
	 */
	private void makeHint(int row) {
		if (row>0) {
			// Asks PA for a guess at the output in this row, and shows it as a hint on that row's
			// output field. "???" and null are shown as no hint.
			String s = PA.compute(grid, row+1);
			if (s==null || s.equals("???")) s="";
			grid.setHint(row*2+1, s);			
		}
	}

	/**
	 * The root names "parsing-example" and "conversion-example" are what scriptForPage uses to
	 * tell the two page forms apart.
	 */
	public Tree pageToTree() {
		if (currentPageType == PageType.parsing) {
			return new Tree("parsing-example")
				.add("name", parsingPanel.getPageName())
				.add("examples", parsingPanel.examplesToTree());
		} else {
			return new Tree("conversion-example")
				.add("name",tfName.getText())
				.add("inputDimensions",grid.w-1)
				.add("boxHeight",boxHeight)
				.add("grid", grid.toTree());
		}
	}
	
	/**
	 * Carries a page index and its solution from the worker thread to process.
	 */
	private class SolvedPage {
		int index;
		Solution solution;
		
		private SolvedPage(int index, Solution solution) {
			super();
			this.index = index;
			this.solution = solution;
		}		
	}
	
	/**
	 * A SwingWorker with no result value, publishing SolvedPage chunks.
	 */
	abstract static class Worker extends SwingWorker<Object, SolvedPage> {	
		/** A synonym for publish(), callable from the enclosing class. */
		public void _publish(SolvedPage... s) {
			publish(s);
		};
	}

}
