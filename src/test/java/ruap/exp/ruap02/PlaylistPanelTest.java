/*
 * Tests PlaylistPanel on small M3U playlists: following GOTO rows, stopping at GOTO -1, and
 * keeping the current song when rows are added or moved above it. It also covers menu actions on
 * the first row and dropping rows. Each test points the memory directory at a temp folder before
 * building the panel, and clears it afterwards. The cursor starts before the first row, so the
 * first selectNextSong lands on row 0.
 */
package ruap.exp.ruap02;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;

import rua.exp.rua01.Services;

import ruap.util.DNDUtil;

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
		// Files are written with CRLF line endings in Cp1252, the form loadPlaylist reads here.
		cytaren.util.FileUtil.saveTextFile(file, m3u, "Cp1252");
		playlist.loadPlaylist(file);
	}

	@Test public void nextFollowsGotoRows() throws Exception {
		// Rows: 0 a, 1 b, 2 "GOTO 4", 3 "GOTO 1", 4 c. GOTO targets count from 1.
		load("a.wav\r\nb.wav\r\n# GOTO 4\r\n# GOTO 1\r\nc.wav\r\n");
		playlist.selectNextSong();
		playlist.selectNextSong();
		assertEquals(1, playlist.getCursorIndex());
		// From row 1, the cursor reaches row 2 (GOTO 4), jumps to row 3 (GOTO 1), then jumps on to
		// row 0, which is a.wav.
		playlist.selectNextSong();
		assertEquals(0, playlist.getCursorIndex());
		assertEquals("a.wav", playlist.getCurrentSong().getName());
	}

	@Test public void gotoMinusOneStops() throws Exception {
		// The second step hits "GOTO -1", which leaves no current song.
		load("a.wav\r\n# GOTO -1\r\nb.wav\r\n");
		playlist.selectNextSong();
		playlist.selectNextSong();
		assertEquals(-1, playlist.getCursorIndex());
		assertNull(playlist.getCurrentSong());
	}

	@Test public void filesAddedAboveTheCurrentSongKeepIt() throws Exception {
		load("a.wav\r\nb.wav\r\n");
		playlist.selectNextSong();
		playlist.selectNextSong();
		// Inserting at row 0 moves b.wav from row 1 to row 2, and the cursor must follow it.
		playlist.add(new File("c.wav"), 0);
		assertEquals("b.wav", playlist.getCurrentSong().getName());
	}

	@Test public void loopAndStopAboveTheCurrentSongKeepIt() throws Exception {
		load("a.wav\r\nb.wav\r\nc.wav\r\n");
		// Three steps put the cursor on c.wav in row 2.
		for (int i = 0; i < 3; i++)
			playlist.selectNextSong();
		// The panel must be shown on screen so the popup menu can appear.
		JFrame frame = new JFrame();
		frame.add(playlist);
		frame.pack();
		frame.setVisible(true);
		try {
			clickOnFirstRow("Loop this");
			clickOnFirstRow("Stop after this");
			assertEquals("c.wav", playlist.getCurrentSong().getName());
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Opens the popup menu with a press at (5, 5) in row 0, flagged as a popup trigger. It then
	 * clicks the item with the given text and hides the menu.
	 */
	private void clickOnFirstRow(String item) {
		JTable table = (JTable) ((JScrollPane) playlist.getComponent(0)).getViewport().getView();
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
		// The popup that just opened is the first entry in the menu selection path.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		for (Component c : menu.getComponents())
			if (item.equals(((JMenuItem) c).getText()))
				((JMenuItem) c).doClick();
		menu.setVisible(false);
	}

	@Test public void rowsDroppedBelowTheTableKeepTheirOrder() throws Exception {
		load("a.wav\r\nb.wav\r\nc.wav\r\n");
		final Transferable rows = DNDUtil.getObjectTransferable(playlist.new PlaylistSelection(new int[] {0, 1}));
		DropTarget target = playlist.getDropTarget();
		// The event subclass supplies the rows and ignores acceptDrop and dropComplete, so drop()
		// runs without a real drag session.
		target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(), DnDConstants.ACTION_COPY,
			DnDConstants.ACTION_COPY) {
			public Transferable getTransferable() { return rows; }
			public boolean isDataFlavorSupported(DataFlavor flavor) { return rows.isDataFlavorSupported(flavor); }
			public void acceptDrop(int action) { }
			public void dropComplete(boolean success) { }
		});
		playlist.selectNextSong();
		playlist.selectNextSong();
		// The drop turns [a, b, c] into [c, a, b], so the second step lands on a.wav.
		assertEquals("a.wav", playlist.getCurrentSong().getName());
	}
}
