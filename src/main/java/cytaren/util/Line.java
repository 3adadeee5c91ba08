package cytaren.util;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Components side by side, from the left, at their preferred sizes.
 */
public class Line extends JPanel {
    public Line(JComponent... components) {
        // Left-aligned with 5-pixel gaps between components and none above or below.
        super(new FlowLayout(FlowLayout.LEFT, 5, 0));
        for (JComponent component : components)
            add(component);
    }
}
