/*
 * Lays out plain panels with LetterLayout and checks the exact bounds each one gets.
 */
package cytaren.util;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

import org.junit.Test;

public class LetterLayoutTest {
    /**
     * A zero minimum lets the layout shrink a box below its preferred size.
     */
    private static JPanel box(int width, int height) {
        JPanel box = new JPanel();
        box.setPreferredSize(new Dimension(width, height));
        box.setMinimumSize(new Dimension(0, 0));
        return box;
    }

    @Test
    public void componentsFillTheirLetterCells() {
        // The border of 10 leaves 300 by 200 inside, so T is 300 minus B's 40, which gives 260
        // wide, and s starts under T's 142 rows at y 10 + 142 = 152.
        JPanel panel = new JPanel(new LetterLayout("TTB", "TTB", "ss ", "   ").setSpacing(0).setBorder(10));
        JPanel t = box(50, 50), b = box(40, 20), s = box(30, 10);
        panel.add("T", t);
        panel.add("B", b);
        panel.add("s", s);
        panel.setSize(320, 220);
        panel.doLayout();
        // B's column keeps its preferred width, T's columns take the rest; T's two rows and the
        // blank row share the extra height, s keeps its preferred size
        assertEquals(new Rectangle(10, 10, 260, 142), t.getBounds());
        assertEquals(new Rectangle(270, 10, 40, 142), b.getBounds());
        assertEquals(new Rectangle(10, 152, 30, 10), s.getBounds());
    }

    @Test
    public void formPutsLabelsLeftAndFieldsWide() {
        // With 20 horizontal spacing, the field starts at 60 + 20 = 80 and takes the remaining 400
        // - 80 = 320.
        JPanel form = new JPanel(LetterLayout.formWideRightSide().setSpacing(20, 5));
        JPanel label = box(60, 20), field = box(100, 20);
        form.add(label);
        form.add(field);
        form.setSize(400, 300);
        form.doLayout();
        assertEquals(new Rectangle(0, 0, 60, 20), label.getBounds());
        assertEquals(new Rectangle(80, 0, 320, 20), field.getBounds());
    }

    @Test
    public void stretchingCellShrinksBelowItsMinimumBeforeFixedCellsLeave() {
        // S's minimum is its preferred width, like a JLabel's
        JPanel panel = new JPanel(new LetterLayout("Sb").setSpacing(0));
        JPanel s = box(500, 20), b = box(40, 20);
        s.setMinimumSize(s.getPreferredSize());
        panel.add("S", s);
        panel.add("b", b);
        panel.setSize(200, 20);
        panel.doLayout();
        // In a width of 200, b keeps its 40 and S gets 200 - 40 = 160, well under its 500 minimum.
        assertEquals(new Rectangle(0, 0, 160, 20), s.getBounds());
        assertEquals(new Rectangle(160, 0, 40, 20), b.getBounds());
    }
}
