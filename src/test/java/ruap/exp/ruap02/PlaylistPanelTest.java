package ruap.exp.ruap02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

import rua.exp.rua01.Services;

public class PlaylistPanelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private PlaylistPanel playlist;

	@Before public void setUp() {
		MemoryDir.setFixedDir(tmp.getRoot().getPath());
		playlist = new PlaylistPanel(null, new Services());
	}

	@After public void tearDown() {
		MemoryDir.setFixedDir(null);
	}

	private void load(String m3u) throws Exception {
		File file = tmp.newFile();
		cytaren.util.FileUtil.saveTextFile(file, m3u, "Cp1252");
		playlist.loadPlaylist(file);
	}

	@Test public void nextFollowsGotoRows() throws Exception {
		load("a.wav\r\nb.wav\r\n# GOTO 4\r\n# GOTO 1\r\nc.wav\r\n");
		playlist.selectNextSong();
		playlist.selectNextSong();
		assertEquals(1, playlist.getCursorIndex());
		playlist.selectNextSong();
		assertEquals(0, playlist.getCursorIndex());
		assertEquals("a.wav", playlist.getCurrentSong().getName());
	}

	@Test public void gotoMinusOneStops() throws Exception {
		load("a.wav\r\n# GOTO -1\r\nb.wav\r\n");
		playlist.selectNextSong();
		playlist.selectNextSong();
		assertEquals(-1, playlist.getCursorIndex());
		assertNull(playlist.getCurrentSong());
	}
}
