package ruap.exp.ruap03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

import ruap.exp.ruap02.Ruap02;

/** Two players in one JVM: the second finds the port taken and takes over the first. */
public class TakeoverTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Ruap02 first, second;

	@Test public void secondPlayerTakesOverAndTheHeadlessOneMovesOn() throws Exception {
		// Needs a display for the player windows; the test is skipped on a headless JVM.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Keeps both players' stored data in the temporary folder.
		MemoryDir.setFixedDir(tmp.getRoot().getPath());
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			// The headless player exits when the taking-over one plays locally; the test's JVM stays.
			first = new Ruap02() { public void shutdown() { } };
			first.init();
			first.setVisible(true);
			second = new Ruap02();
			second.init();
		} });
		assertTrue(Ruap02.experimental);
		// Off the event thread: the first player's dispose waits for it.
		second.takeOverExistingPlayer();
		assertNotNull(second.remotePlayerCore);
		assertFalse(first.isDisplayable());
		// Nothing plays, so the taking-over player shows no song.
		assertEquals("", second.getCurrentSong());

		final File a = wav("a.wav"), b = wav("b.wav");
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			first.addToPlaylist(a);
			first.addToPlaylist(b);
			first.playPlaylist();
		} });
		// a.wav is one second long, so the cursor reaching index 1 within 10 s shows that its end
		// moved the playlist on to b.wav.
		long end = System.currentTimeMillis() + 10000;
		while (first.playlist.getCursorIndex() != 1 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(1, first.playlist.getCursorIndex());

		// Playing a local file ends the takeover; the file stays set, so its end moves on.
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			second.addToPlaylist(a);
			second.addToPlaylist(b);
			second.playPlaylist();
		} });
		end = System.currentTimeMillis() + 10000;
		while (second.playlist.getCursorIndex() != 1 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(1, second.playlist.getCursorIndex());
	}

	File wav(String name) throws Exception {
		File file = new File(tmp.getRoot(), name);
		// 8000 one-byte samples at 8000 Hz, 8-bit mono: one second of silence per file.
		byte[] silence = new byte[8000];
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, silence.length),
			AudioFileFormat.Type.WAVE, file);
		return file;
	}
}
