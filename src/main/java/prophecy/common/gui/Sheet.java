/*
 * Stacks components in one panel and lets a caller roll the panel back. A Snapshot records how
 * many components exist at one moment, and restore removes every component added after that. Each
 * change revalidates and repaints the panel.
 */
package prophecy.common.gui;

import cytaren.util.LetterLayout;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * A page of components, one under the other, that can be reset to an earlier state.
 */
public class Sheet {
    private final JPanel panel = new JPanel(LetterLayout.stalactite().setBorder(10));
    private JScrollPane scrollPane;

    /** The number of components at one moment; restore() removes any added later. */
    public class Snapshot {
        /**
         * Read when the snapshot is created; as an inner class, it belongs to the sheet that made
         * it.
         */
        private final int componentCount = panel.getComponentCount();

        public void restore() {
            // Removes from the end. For example, with 3 at snapshot time and 5 now, indices 4 and
            // then 3 go. If fewer than 3 remain, nothing is removed.
            while (panel.getComponentCount() > componentCount)
                panel.remove(panel.getComponentCount() - 1);
            // Revalidate recomputes the layout before the repaint shows it.
            panel.revalidate();
            panel.repaint();
        }
    }

    public void addComponent(JComponent component) {
        panel.add(component);
        panel.revalidate();
        panel.repaint();
    }

    /** A centered label. */
    public void addLabel(String text) {
        addComponent(new JLabel(text, SwingConstants.CENTER));
    }

    public void addLeftAlignedLabel(String text) {
        addComponent(new JLabel(text, SwingConstants.LEFT));
    }

    public void addBlueHeading(String text) {
        JLabel label = new JLabel(text);
        label.setForeground(Color.blue);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        addComponent(label);
    }

    public JPanel getPanel() {
        return panel;
    }

    public JScrollPane getScrollPane() {
        // Created on first use; later calls return the same pane around the panel.
        if (scrollPane == null)
            scrollPane = new JScrollPane(panel);
        return scrollPane;
    }

    public Snapshot snapshot() {
        return new Snapshot();
    }
}
