/*
 * Checks that TinyBrainUtils.showInputDialog works when its owner component sits in a JDialog. A
 * Swing Timer disposes any showing InputDialog every 100 ms; this is what lets the modal call
 * return, and null is expected. The test needs a display.
 */
package net.welvano.tb.tb02;

import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.Test;

public class TinyBrainUtilsTest {
	/** A component inside a dialog can own the input dialog; closing it gives null. */
	@Test
	public void inputDialogOpensFromInsideADialog() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File file = File.createTempFile("minidb", ".txt");
		// Deleted so the MiniDB is given a path with no file behind it.
		file.delete();
		JDialog dialog = new JDialog((Frame) null, "Owner");
		JButton button = new JButton("Ask");
		dialog.getContentPane().add(button);
		// The timer fires on the event thread, which keeps dispatching while the modal dialog
		// waits.
		Timer closer = new Timer(100, e -> {
			for (Window window : Window.getWindows())
				if (window instanceof InputDialog && window.isShowing()) window.dispose();
		});
		closer.start();
		try {
			assertNull(TinyBrainUtils.showInputDialog(button, new MiniDB(file.getPath()), "test", "Name?"));
		} finally {
			// Stopped in finally, so the timer cannot close dialogs after the test.
			closer.stop();
			dialog.dispose();
		}
	}
}
