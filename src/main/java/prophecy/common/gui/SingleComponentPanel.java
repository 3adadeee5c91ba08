package prophecy.common.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Shows one component, which can be exchanged.
 */
public class SingleComponentPanel extends JPanel {
    public SingleComponentPanel() {
        super(new BorderLayout());
    }

    public SingleComponentPanel(Component component) {
        this();
        setComponent(component);
    }

    /** Replaces the shown component; null leaves the panel empty. */
    public void setComponent(Component component) {
        removeAll();
        if (component != null)
            add(component, BorderLayout.CENTER);
        // After removeAll and add, a shown panel keeps its old layout until revalidate, and
        // repaint clears what the old component drew.
        revalidate();
        repaint();
    }
}
