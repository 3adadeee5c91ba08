/*
 * Draws a BufferedImage scaled by a zoom factor and lets a left-button drag select a rectangle in
 * image pixels. Mouse positions are divided by the zoom and clamped to the image before they form
 * the selection. Painting multiplies the selection back by the zoom and draws it as a red outline.
 * The preferred size is the image size times the zoom, so the scroll pane from makeScrollPane
 * scrolls over the zoomed image; setImage and setZoom revalidate so that size is read again.
 */
package prophecy.common.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Shows an image, zoomed. Dragging with the left mouse button selects a rectangle of the image;
 * every change of the selection goes through setSelection.
 */
public class ImageSurface extends JComponent {
    private BufferedImage image;
    private double zoomX = 1, zoomY = 1;
    /** In image coordinates; null when nothing is selected. */
    private Rectangle selection;

    public ImageSurface() {
        MouseInputAdapter mouse = new MouseInputAdapter() {
            // Image point where the current left-button drag began; null while no drag is under
            // way, so drags with other buttons, or with no image shown, are ignored.
            private Point start;

            public void mousePressed(MouseEvent e) {
                // A new press clears the old selection at once, so a plain click leaves nothing
                // selected.
                if (!SwingUtilities.isLeftMouseButton(e) || image == null) return;
                start = toImage(e.getPoint());
                if (selection != null)
                    setSelection(null);
            }

            public void mouseDragged(MouseEvent e) {
                if (start == null) return;
                Point end = toImage(e.getPoint());
                // The rectangle spans from the start to the current point in either direction;
                // e.g. start (10,5) and end (4,8) give x 4, y 5, width 6, height 3.
                Rectangle r = new Rectangle(Math.min(start.x, end.x), Math.min(start.y, end.y),
                    Math.abs(end.x - start.x), Math.abs(end.y - start.y));
                // A zero width or height gives no selection instead of an empty rectangle.
                setSelection(r.isEmpty() ? null : r);
            }

            public void mouseReleased(MouseEvent e) {
                start = null;
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /** The image point under a point of this component, kept inside the image. */
    private Point toImage(Point p) {
        // The clamp allows the image width and height themselves, so a drag can reach the right
        // and bottom edges; e.g. at zoom 2, component x 15 gives 7.5, which rounds to 8.
        return new Point(
            Math.max(0, Math.min(image.getWidth(), (int) Math.round(p.x / zoomX))),
            Math.max(0, Math.min(image.getHeight(), (int) Math.round(p.y / zoomY))));
    }

    public BufferedImage getImage() {
        return image;
    }

    /** Shows a new image; an old selection is dropped. */
    public void setImage(BufferedImage image) {
        this.image = image;
        if (selection != null)
            setSelection(null);
        revalidate();
        repaint();
    }

    public Rectangle getSelection() {
        return selection;
    }

    public void setSelection(Rectangle selection) {
        this.selection = selection;
        repaint();
    }

    public double getZoomX() {
        return zoomX;
    }

    public void setZoom(double zoom) {
        zoomX = zoomY = zoom;
        revalidate();
        repaint();
    }

    /** Zooms so that the whole image fits into the visible area (the scroll pane's view). */
    public void zoomToDisplaySize() {
        // Inside a scroll pane the viewport's visible extent is used, because the component's own
        // size follows the zoomed image.
        Dimension area = getParent() instanceof JViewport ? ((JViewport) getParent()).getExtentSize() : getSize();
        if (image == null || area.width <= 0 || area.height <= 0) return;
        // The smaller ratio keeps both sides inside the area; e.g. a 400x300 view and an 800x400
        // image give min(0.5, 0.75) = 0.5.
        setZoom(Math.min((double) area.width / image.getWidth(), (double) area.height / image.getHeight()));
    }

    public JScrollPane makeScrollPane() {
        JScrollPane scrollPane = new JScrollPane(this);
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
        return scrollPane;
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || image == null)
            return super.getPreferredSize();
        // Truncated to whole pixels in the same way paintComponent sizes the drawn image, so the
        // component and the picture match.
        return new Dimension((int) (image.getWidth() * zoomX), (int) (image.getHeight() * zoomY));
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (image == null) return;
        g.drawImage(image, 0, 0, (int) (image.getWidth() * zoomX), (int) (image.getHeight() * zoomY), null);
        if (selection != null) {
            g.setColor(Color.red);
            // Width and height are reduced by one because drawRect covers width+1 by height+1
            // pixels; this keeps the outline inside the selected area.
            g.drawRect((int) (selection.x * zoomX), (int) (selection.y * zoomY),
                (int) (selection.width * zoomX) - 1, (int) (selection.height * zoomY) - 1);
        }
    }
}
