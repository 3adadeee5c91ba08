/*
 * Opens a window that shows a test case fetched from the server above an editor for a solution,
 * and checks the solution again on every edit. Each document change in either text area runs
 * check(). check() passes the editor text and the test case text to PitcherCore.verify. showResult
 * then colours the editor's wrapper green or red, and enables the upload button only while the
 * result is verified. The upload button opens a SolutionDialog filled in with the editor code, a
 * title naming the test case, and the public flag set.
 */
package net.welvano.tb.tb12;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.ScalingSplitPane;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.tb11.PitcherCore;

import prophecy.common.Prophecy;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.RightAlignedLine;

/**
 * TB #12 Live Coding
 */
public class LiveCoding {
    /**
     * Used to load the test case, and appears in both the window title and the upload title.
     */
    private final long testCaseID = 79L;
    private final int textAreaInset=4;

    private ServerConnection serverConnection = new ServerConnection();

    private final JTextArea textArea;

    /**
     * Field initializers run in declaration order, so serverConnection above already exists here
     * and frame below can use testCase.name. The snippet is fetched before the constructor body
     * runs.
     */
    private final Snippet testCase = serverConnection.loadSnippetFull(testCaseID);
    private final JFrame frame = new JFrame("Live Coding for test case #"+testCaseID+" ("+testCase.name+")");
    private final JComponent colorComponent;
    private final JButton btnUploadSolution;

    public static void main(String[] args) throws IOException {
        Prophecy.init();
        new LiveCoding();
    }

    public LiveCoding() throws IOException {
        frame.setSize(600, 600);
        GUIUtil.centerOnScreen(frame);

        textArea = new JTextArea();

        JTextArea testCaseArea = new JTextArea(testCase.text);
        ScalingSplitPane mainLayout = new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, 0.5);
        mainLayout.setTopComponent(makeTitle("Test case", GUIUtil.withInset(new JScrollPane(GUIUtil.withInset(testCaseArea, textAreaInset, Color.white)))));


        JPanel codePanel = new JPanel(new LetterLayout("T", "T", "B").setBorder(0).setSpacing(0));
        // It is this outer inset wrapper, not the text area, whose background showResult sets.
        colorComponent = GUIUtil.withInset(new JScrollPane(GUIUtil.withInset(textArea, textAreaInset, Color.white)));
        codePanel.add("T", colorComponent);

        btnUploadSolution = new JButton("Upload solution...");
        // Stays disabled until a check reports the code as verified.
        btnUploadSolution.setEnabled(false);
        btnUploadSolution.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                uploadSolution();
            }
        });

        RightAlignedLine btnPanel = new RightAlignedLine(btnUploadSolution);
        btnPanel.setOpaque(false);
        codePanel.add("B", GUIUtil.withInset(btnPanel, 10));

        mainLayout.setBottomComponent(makeTitle("Your solution", codePanel));
        frame.getContentPane().add(mainLayout);

        Runnable checkAction = new Runnable() {
            @Override
            public void run() {
                check();
            }
        };

        // Edits to the test-case area also trigger a check, though check compares against
        // testCase.text as loaded at startup.
        GUIUtil.addDocumentListener(testCaseArea, checkAction);
        GUIUtil.addDocumentListener(textArea, checkAction);

        // Sets the red, disabled starting state before the window appears; the empty editor is not
        // checked until its first edit.
        showResult(false);

        GUIUtil.showMainFrame(frame);
        GUIUtil.requestFocus(textArea);
    }

    private void uploadSolution() {
        SolutionDialog solutionDialog = new SolutionDialog();
        solutionDialog.setTitle("A solution for #" + testCaseID + " (" + testCase.name + ")");
        solutionDialog.setCode(textArea.getText());
        solutionDialog.setComment("Solution verified at time of uploading.");
        solutionDialog.setPublic(true);
        GUIUtil.showFrame(solutionDialog);
    }

    private JComponent makeTitle(String title, JComponent component) {
        return GUIUtil.withTitle(GUIUtil.withInset(new JBetterLabel(title), 0, 10, 0, 10), component);
    }

    private void check() {
        String code = textArea.getText();
        // Builds a new PitcherCore with its own ServerConnection on every call, so nothing carries
        // over between checks.
        PitcherCore pitcher = new PitcherCore(new ServerConnection());
        showResult(pitcher.verify(code, testCase.text).verified);
    }

    private void showResult(boolean verified) {
        colorComponent.setBackground(verified ? Color.green : Color.red);
        btnUploadSolution.setEnabled(verified);
    }
}
