package prophecy.common.gui;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * A spacer component that you can add to panels for minimum sized spaces.
 *
 */
public class Spacer extends JPanel {
    /**
     * Create a spacer minimum size width x height.
     */
    public Spacer(int width, int height) {
        // Only the minimum size is fixed; preferred and maximum sizes stay the panel defaults.
        setMinimumSize(new Dimension(width, height));
    }
}
