/*
 * Checks M3UInOut by writing and reading playlist files in a temporary folder.
 */
package ruap.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ruap.db.PLEntry;

public class M3UInOutTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void roundTripKeepsFilesAndJumps() throws Exception {
		File m3u = tmp.newFile("list.m3u");
		String song = new File(tmp.getRoot(), "a song.mp3").getPath();
		// The goTo entries, including one with a negative row, must survive the round trip as
		// goToRow values.
		M3UInOut.saveM3U(Arrays.asList(new PLEntry(song), PLEntry.goTo(1), PLEntry.goTo(-1)), m3u);
		List<PLEntry> list = M3UInOut.loadM3U(m3u);
		assertEquals(3, list.size());
		assertEquals(song, list.get(0).audioFile);
		assertEquals(Integer.valueOf(1), list.get(1).goToRow);
		assertEquals(Integer.valueOf(-1), list.get(2).goToRow);
	}

	@Test public void relativePathsResolveAgainstThePlaylistAndBlankLinesAreSkipped() throws Exception {
		File m3u = tmp.newFile("list.m3u");
		// The header, the empty line and the blank line are dropped; b.wav is a bare name, so it
		// must resolve against the playlist's folder.
		cytaren.util.FileUtil.saveTextFile(m3u, "#EXTM3U\r\n\r\nb.wav\r\n  \r\n", "Cp1252");
		List<PLEntry> list = M3UInOut.loadM3U(m3u);
		assertEquals(1, list.size());
		assertEquals(new File(tmp.getRoot(), "b.wav").getPath(), list.get(0).audioFile);
		// A missing playlist file gives null, not an empty list.
		assertNull(M3UInOut.loadM3U(new File(tmp.getRoot(), "missing.m3u")));
	}
}
