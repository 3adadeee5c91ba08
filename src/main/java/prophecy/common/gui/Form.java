/*
 * Lays out a two-column form in which each row is a pair of consecutive child components: the
 * label or left cell at index 2*row and the field at 2*row+1. Row count, insertion and removal all
 * rely on that pairing, so every add path adds exactly two components, padding with an empty
 * JPanel or LetterLayout's dummy component. Labels and text fields take the panel's font when one
 * is set.
 */
package prophecy.common.gui;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A JPanel for displaying a side-by-side form layout.
 *
 */
public class Form extends JPanel {
    public Form() {
        super();
        setLayout(LetterLayout.formWideRightSide().setSpacing(20, 5));
    }

    public Form(int minWidth) {
        this();
        GUIUtil.setMinimumWidth(this, minWidth);
    }

    public void addRow(String labelText, JComponent item) {
        addRow(getRowCount(), labelText, item);
    }

    public void addRow(int index, String labelText, JComponent item) {
        add(makeLabel(labelText), 2*index);
        // A null item is replaced so that the next row still starts at an even index.
        if (item == null)
            item = new JPanel();
        add(item, 2*index+1);
    }

    public void addRow(JComponent leftComponent, JComponent rightComponent) {
        add(leftComponent);
        add(rightComponent);
    }

    public void addRow(JComponent component) {
        add(component);
        add(LetterLayout.getDummyComponent());
    }

    public void addSpacer() {
        addRow(makeLabel(" "));
    }

    private JLabel makeLabel(String labelText) {
        JLabel label = new JLabel(labelText);
        label.setVerticalAlignment(SwingConstants.TOP);
        if (getFont() != null)
            label.setFont(getFont());
        return label;
    }

    public void addRow(String labelText, String fieldText) {
        addRow(getRowCount(), labelText, fieldText);
    }

    public void addRow(int index, String labelText, String fieldText) {
        JBetterLabel textComp = new JBetterLabel(fieldText);
        if (getFont() != null)
            textComp.setFont(getFont());
        addRow(index, labelText, textComp);
    }


    public void addHeading(String heading) {
        addRow(makeLabel("\n" + heading));
    }

    public void addRow(String text) {
        addHeading(text);
    }

    public int getRowCount() {
        return getComponentCount()/2;
    }

    public void removeRow(int row) {
        // Once the label at 2*row is removed, the field shifts into that index, so the same index
        // is removed twice; for row 1 this removes indices 2 and then 3.
        remove(2*row);
        remove(2*row);
    }
}
