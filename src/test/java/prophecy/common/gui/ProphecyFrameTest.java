/*
 * Checks that a ProphecyFrame writes its bounds to the MiniDB set in Air. A second frame with the
 * same title, opened on a freshly loaded MiniDB from the same file, must get those bounds. The
 * test is skipped on headless systems.
 */
package prophecy.common.gui;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.SwingUtilities;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb02.MiniDB;

import org.junit.Assume;
import org.junit.Test;

public class ProphecyFrameTest {
    @Test
    public void keepsBoundsInMiniDBAcrossReload() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The temp file is deleted right away, so the MiniDB starts from a file that does not
        // exist yet.
        File file = File.createTempFile("minidb", ".txt");
        file.delete();
        Air.setMiniDB(new MiniDB(file.getPath()));
        ProphecyFrame frame = new ProphecyFrame("Bounds test");
        frame.setBounds(120, 80, 456, 321);
        // An empty task run with invokeAndWait waits until the events queued by setBounds have
        // been handled, before the frame is disposed.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        frame.dispose();

        // A new MiniDB on the same path forces the bounds to be read from the file rather than
        // from memory.
        Air.setMiniDB(new MiniDB(file.getPath()));
        ProphecyFrame again = new ProphecyFrame("Bounds test");
        assertEquals(new Rectangle(120, 80, 456, 321), again.getBounds());
        again.dispose();
    }
}
