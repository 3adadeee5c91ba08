/*
 * A panel laid out by LetterLayout.centeredRow() that adds the given components in order;
 * add(String) wraps the text in a JLabel.
 */
package prophecy.common.gui;

import cytaren.util.LetterLayout;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CenteredLine extends JPanel {
    public CenteredLine(Component... components) {
        setLayout(LetterLayout.centeredRow());
        for (Component component : components)
            add(component);
    }

    public void add(String label) {
        add(new JLabel(label));
    }
}
