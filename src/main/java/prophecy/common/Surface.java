package prophecy.common;

import javax.swing.JComponent;

/**
 * A component that draws itself; see AnimatingSurface.
 */
public abstract class Surface extends JComponent {
    /** Names the animation thread. */
    public String name = getClass().getSimpleName();
    /** When set, no animation thread is started. */
    public boolean dontThread;
    /** Milliseconds between two frames. */
    public long sleepAmount = 50;
}
