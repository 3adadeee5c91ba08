/*
 * A panel laid out by LetterLayout.rightAlignedRow() that adds the given components in order;
 * add(String) wraps the text in a JLabel.
 */
package prophecy.common.gui;

import cytaren.util.LetterLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RightAlignedLine extends JPanel {
    public RightAlignedLine(JComponent... components) {
        setLayout(LetterLayout.rightAlignedRow());
        for (JComponent c : components)
            add(c);
    }

    public void add(String label) {
        add(new JLabel(label));
    }
}
