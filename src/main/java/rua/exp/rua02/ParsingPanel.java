/*
 * Lets a user mark character ranges of a read-only text as sections, and saves or restores the
 * text and its sections as a Tree. Sections are kept in a list and painted on the styled document:
 * green for marked ranges, yellow for the selected one, and white after removal. A caret listener
 * keeps the selection in step with the caret. The buttons add a section from the current text
 * selection, delete the selected one, or replace the text through a dialog, which drops every
 * section. toTree sorts the sections by start before writing them, while fromTree replaces the
 * text first and then re-adds each stored section.
 */
package rua.exp.rua02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb03.Section;

import prophecy.common.gui.EscapableDialog;

public class ParsingPanel extends JPanel {

    JTextPane textPane;
    private final JButton btnNewSection;

    /**
     * Sections in the order they were added, until toTree sorts them by start; when ranges
     * overlap, findSectionAt returns the first match in this order.
     */
    List<Section> sections = new ArrayList<Section>();
    private final StyledDocument doc;
    private Style styleWhite;
    private Style styleGreen;
    private Style styleYellow;
    /**
     * The section currently painted yellow, or null; unmark relies on it to know which range to
     * turn back green.
     */
    private Section selectedSection;
    private JButton btnDeleteSection;
    private final JPanel controlPanel;

    ParsingPanel(final MiniDB db) {
        super(new LetterLayout("TTB").setBorder(10));

        textPane = new JTextPane();
        doc = textPane.getStyledDocument();
        // Three unnamed styles that differ only in background; they are applied with replace set
        // to true, so each paint overwrites whatever attributes the range had.
        styleWhite = doc.addStyle(null, null);
        StyleConstants.setBackground(styleWhite, Color.white);
        styleGreen = doc.addStyle(null, null);
        StyleConstants.setBackground(styleGreen, Color.green);
        styleYellow = doc.addStyle(null, null);
        StyleConstants.setBackground(styleYellow, Color.yellow);
        // Read-only, so the document changes only through setText and section offsets stay valid
        // for the current text.
        textPane.setEditable(false);


        final JButton btnEditText = new JButton(new AbstractAction("Edit text...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    final JDialog dialog = new EscapableDialog(SwingUtilities.windowForComponent(ParsingPanel.this), "Edit text");
                    dialog.setSize(400, 400);
                    TinyBrainUtils.handleWindowPosition(db, dialog);
                    // The dialog starts with the current text; closing it without OK leaves both
                    // text and sections unchanged.
                    final JTextArea textArea = new JTextArea(getText());
                    JPanel buttons = new JPanel(LetterLayout.stalactite());
                    buttons.add(new JButton(new AbstractAction("OK") {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            try {
                                // setText drops the sections, whose offsets may no longer fit
                                // the new text.
                                setText(textArea.getText());
                                dialog.dispose();
                            } catch (Throwable e1) {
                                Errors.report(e1);
                            }
                        }
                    }));
                    dialog.getContentPane().setLayout(new LetterLayout("TTB").setBorder(10));
                    dialog.getContentPane().add("T", new JScrollPane(textArea));
                    dialog.getContentPane().add("B", buttons);

                    dialog.setVisible(true);
                } catch (Throwable e1) {
                    Errors.report(e1);
                }
            }
        });
        btnNewSection = new JButton(new AbstractAction("New section") {
            @Override
            public void actionPerformed(ActionEvent e) {
                int selectionStart = textPane.getSelectionStart();
                int selectionEnd = textPane.getSelectionEnd();
                // A bare caret with no selection creates no section; updateButtons also disables
                // this button in that case.
                if (selectionEnd > selectionStart) {
                    newSection(selectionStart, selectionEnd);
                }
            }

        });
        btnDeleteSection = new JButton(new AbstractAction("Delete section") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (selectedSection != null) {
                    removeSection(selectedSection);
                    selectedSection = null;
                }
            }
        });
        textPane.getCaret().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Runs on every caret move, including changes to the selection, so the New section
                // button follows the selection.
                updateButtons();
                int position = textPane.getCaretPosition();
                Section atCaret = findSectionAt(position);
                // The previous selection is repainted green before the section under the caret
                // turns yellow.
                unmark();
                selectedSection = atCaret;
                if (atCaret != null) {
                    doc.setCharacterAttributes(atCaret.start, atCaret.end - atCaret.start, styleYellow, true);
                    btnDeleteSection.setEnabled(true);
                } else {
                    btnDeleteSection.setEnabled(false);
                }
            }
        });
        controlPanel = new JPanel(LetterLayout.stalactite());
        controlPanel.add(btnEditText);
        controlPanel.add(btnNewSection);
        controlPanel.add(btnDeleteSection);
        updateButtons();
        add("T", GUIUtil.withTitle("Text to parse:", new JScrollPane(textPane)));
        add("B", controlPanel);
    }

    private void setText(String text) {
        try {
            sections.clear();
            selectedSection = null;
            // Sections are dropped before the text is replaced, since their offsets refer to the
            // old text; a BadLocationException is only logged silently.
            doc.remove(0, doc.getLength());
            doc.insertString(0, text, null);
        } catch (BadLocationException e) {
            Errors.silentException(e);
        }
    }

    private String getText() {
        try {
            // Reads from 0 to the current length, so a BadLocationException is not expected here;
            // if one occurs, it is rethrown unchecked.
            return doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            throw new RuntimeException(e);
        }
    }

    private void unmark() {
        if (selectedSection != null) {
            // Repaints the selected range green but leaves selectedSection set; callers assign it
            // afterwards.
            doc.setCharacterAttributes(selectedSection.start, selectedSection.end - selectedSection.start, styleGreen, true);
        }
    }

    private Section findSectionAt(int position) {
        for (Section section : sections) {
            // Both ends are inclusive: for a section 5..10, caret positions 5 through 10 all
            // match, 10 being just after its last character.
            if (position >= section.start && position <= section.end) return section;
        }
        return null;
    }

    private void newSection(int selectionStart, int selectionEnd) {
        unmark();
        // Used both for a user selection and for sections loaded by fromTree, so after loading,
        // the last loaded section is the selected, yellow one.
        Section section = new Section(selectionStart, selectionEnd);
        sections.add(section);
        selectedSection = section;
        doc.setCharacterAttributes(selectionStart, selectionEnd - selectionStart, styleYellow, true);
        updateButtons();
    }

    private void removeSection(Section section) {
        // The section's range is repainted white, then the remaining sections green again, so a
        // part that overlapped another section keeps its colour.
        sections.remove(section);
        doc.setCharacterAttributes(section.start, section.end - section.start, styleWhite, true);
        for (Section s : sections)
            doc.setCharacterAttributes(s.start, s.end - s.start, styleGreen, true);
    }

    private void updateButtons() {
        int selectionStart = textPane.getSelectionStart();
        int selectionEnd = textPane.getSelectionEnd();
        btnNewSection.setEnabled(selectionEnd > selectionStart);
    }

    public Tree toTree() {
        Tree tree = new Tree();
        // Sorts the live list in place, which also changes which overlapping section findSectionAt
        // picks afterwards.
        sortSections();
        for (Section section : sections) {
            tree.add(new Tree("section").set("start", section.start).set("end", section.end));
        }
        tree.setUnquotedString("text", getText());
        return tree;
    }

    private void sortSections() {
        Collections.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o1, Section o2) {
                // Ascending by start offset; sections with equal starts keep their relative order
                // because Collections.sort is stable.
                return o1.start - o2.start;
            }
        });
    }

    public void fromTree(Tree tree) {
        setText(tree.getUnquotedString("text"));
        for (Tree tr : tree.namelessChildren()) {
            // Children not named section are skipped; start and end are used as stored, without
            // checks against the text length.
            if (!tr.getName().equals("section")) continue;
            newSection(tr.getInt("start"), tr.getInt("end"));
        }
    }

    public void addButton(JButton button) {
        // Extra buttons go into the same panel, after Edit text, New section and Delete section.
        controlPanel.add(button);
    }

    public void clear() {
        setText("");
    }
}
