/*
 * Checks that stop() ends the animation thread of a surface that was started but never laid out or
 * given a size.
 */
package prophecy.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class AnimatingSurfaceTest {
    @Test
    public void stopEndsThreadOfSurfaceWithoutWidth() throws Exception {
        AnimatingSurface surface = new AnimatingSurface() {
            public void step(int i, int j) {
            }

            public void reset(int i, int j) {
            }
        };
        surface.start();
        // The thread is read before stop() so that the test still holds the thread that stop() is
        // meant to end.
        Thread thread = surface.thread;
        surface.stop();
        // The join is bounded at two seconds, so a thread that keeps running fails the test
        // instead of hanging it.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }
}
