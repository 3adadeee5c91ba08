/*
 * Checks that dragging the mouse over a zoomed ImageSurface produces a selection in image pixels,
 * clipped to the image. An anonymous subclass records each setSelection call, so the test can
 * count how many selections the press and drag produced.
 */
package prophecy.common.image;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ImageSurfaceTest {
    @Test
    public void mouseDragSelectsInImageCoordinates() {
        final List<Rectangle> selections = new ArrayList<Rectangle>();
        ImageSurface surface = new ImageSurface() {
            public void setSelection(Rectangle selection) {
                super.setSelection(selection);
                selections.add(selection);
            }
        };
        // Creating the surface triggers no setSelection call.
        assertTrue(selections.isEmpty());
        surface.setImage(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB));
        // With zoom 2, screen coordinates are halved: the press at (100, 80) becomes (50, 40) and
        // the drag to (20, 500) becomes (10, 250).
        surface.setZoom(2);
        surface.dispatchEvent(new MouseEvent(surface, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 100, 80, 1, false, MouseEvent.BUTTON1));
        surface.dispatchEvent(new MouseEvent(surface, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 20, 500, 0, false, MouseEvent.BUTTON1));
        // from image point (50, 40) to (10, 250), kept inside the 200x100 image
        assertEquals(new Rectangle(10, 40, 40, 60), surface.getSelection());
        // The press and the drag together produce exactly one setSelection call.
        assertEquals(1, selections.size());
    }
}
