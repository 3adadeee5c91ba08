package cytaren.util;

import javax.swing.JSplitPane;

/**
 * A split pane whose divider is placed relative to its size (0.3 = 30%) and keeps that ratio
 * when the pane is resized.
 */
public class ScalingSplitPane extends JSplitPane {
    /** A relative location waiting for the next layout; negative when none. */
    private double pendingLocation = -1;
    /** The space for both sides at the last layout. */
    private int lastSpace;

    public ScalingSplitPane(double location) {
        this(HORIZONTAL_SPLIT, location);
    }

    public ScalingSplitPane(int orientation, double location) {
        super(orientation);
        // The resize weight is also the ratio getRelativeDividerLocation reports while the pane
        // has no space yet.
        setResizeWeight(location);
        setDividerLocationLater(location);
    }

    /** The width (or height) both sides share. */
    private int getSpace() {
        return (getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight()) - getDividerSize();
    }

    public double getRelativeDividerLocation() {
        int space = getSpace();
        return space <= 0 ? getResizeWeight() : (double) getDividerLocation() / space;
    }

    /** Like setDividerLocation(double), but also works before the pane is shown. */
    public void setDividerLocationLater(double location) {
        pendingLocation = location;
        revalidate();
    }

    @Override
    public void doLayout() {
        int space = getSpace();
        // Before the first layout the size is 0, so a pending location waits until there is real
        // space.
        if (space > 0) {
            // After a resize with nothing pending, the old ratio is recomputed from the last space
            // and applied again, e.g. divider 300 of 1000 gives 0.3, so 600 of 2000.
            if (pendingLocation < 0 && lastSpace > 0 && space != lastSpace)
                pendingLocation = (double) getDividerLocation() / lastSpace;
            lastSpace = space;
            if (pendingLocation >= 0) {
                double location = pendingLocation;
                pendingLocation = -1;
                setDividerLocation(location);
            }
        }
        // super places both sides using the divider location set just above.
        super.doLayout();
    }
}
