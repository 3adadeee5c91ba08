/*
 * Records a Lua-driven GUI run into a run log, replays that log in a second GUIShower, and
 * compares the two 4x4 images pixel by pixel. The recording shower gets two synthetic mouse
 * presses on its image surface. The Lua code counts them and stops animating after the second,
 * which fires applicationDone and releases the latch. Each press paints a random color, so the
 * images are only expected to match if the replay takes its events and values from the log.
 */
package ma.ma01;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import net.welvano.tb.common.RunLogUtil;

import org.junit.Test;

import prophecy.common.image.ImageSurface;

public class GUIShowerTest {
	/** Each click paints a random color; the GUI is done after the second one. */
	private static final String code = "clicks = 0\n"
			+ "image = {w = 4, h = 4}\n"
			+ "animateAgainIn = {10, function()\n"
			+ "  for _, e in ipairs(events) do\n"
			+ "    if e[1] == 'mousePressed' then\n"
			+ "      clicks = clicks + 1\n"
			+ "      table.insert(image, {'rect', e.x, e.y, 1, 1, math.random(0, 0xFFFFFF)})\n"
			+ "    end\n"
			+ "  end\n"
			+ "  if clicks == 2 then animateAgainIn = 0 end\n"
			+ "end}";

	@Test
	public void replayOfTheRunLogGivesTheSameImage() throws Exception {
		File file = File.createTempFile("gui-runlog", ".txt");
		GUIShower recording = new GUIShower(null, null);
		// The writer is set before updateLoop runs the code, so the whole recorded run goes into
		// the log.
		recording.getSandbox().setRunLogWriter(new FileWriter(file));
		final CountDownLatch done = new CountDownLatch(1);
		recording.applicationDone.addListener(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		recording.updateLoop(code, "#test");
		click(recording.getImageSurface(), 1, 2);
		click(recording.getImageSurface(), 3, 0);
		// Waits at most 10 seconds for the second press to end the GUI, and fails the test if it
		// does not.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// Closing flushes the FileWriter, so the file is complete before it is read back.
		recording.getSandbox().closeRunLogWriter();

		GUIShower replaying = new GUIShower(null, null);
		replaying.getSandbox().replayRunLogFast(RunLogUtil.fromFile(file.getPath()));
		replaying.updateLoop(null, null);
		assertArrayEquals(pixels(recording), pixels(replaying));
	}

	private static void click(final Component component, final int x, final int y) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	private static int[] pixels(GUIShower guiShower) {
		BufferedImage image = ((ImageSurface) guiShower.getImageSurface()).getImage();
		// getRGB fills a new 16-int array row by row, with scansize 4, which covers the whole 4x4
		// image.
		return image.getRGB(0, 0, 4, 4, null, 0, 4);
	}
}
