/*
 * Shows the stored playlist as a table with a cursor marker, a 1-based number and either a file
 * path or a GOTO/STOP jump, and keeps a cursor index that marks the current song. Edits from the
 * context menu, drags inside the table, file drops and the public add, loop, unloop and load
 * methods change the table model. Most of them also shift the cursor so it stays on the same
 * entry, and then save the list and cursor to the PlaylistDB. Playback advances with
 * selectNextSong, which follows jump entries, and reads the file through getCurrentSong.
 */
package ruap.exp.ruap02;

import cytaren.util.Errors;
import cytaren.util.LetterLayout;
import cytaren.util.Lizt;
import cytaren.util.ObjectUtil;
import cytaren.util.PopupMenuHelper;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

import rua.exp.rua01.RuapControl;
import rua.exp.rua01.Services;

import ruap.db.PLEntry;
import ruap.db.PlaylistDB;
import ruap.playlist.M3UInOut;
import ruap.util.DNDUtil;
import ruap.util.RuapUtil;

public class PlaylistPanel extends JPanel {
	private SexyTable<PLEntry> table;
	/**
	 * Index of the current entry, or -1 when there is none. Any insert or removal at or before it
	 * must shift it.
	 */
	private int cursor = -1;
	private PlaylistDB db;
	private Services services;

	/**
	 * Carries the row indices of a drag inside the table, so a drop can tell an internal reorder
	 * from a file drop. moveRows and deleteRows rely on these indices being in ascending order.
	 */
	class PlaylistSelection
	{
		int[] rows;
		
		public PlaylistSelection(int[] rows)
		{
			this.rows = rows;
		}
		
	}
	
	PlaylistPanel(RuapControl control, Services services) {
		this.services = services;
		
		db = new PlaylistDB();
		// The cursor is restored from the database together with the list that is loaded below.
		cursor = db.getCursor();
		
		SexyColumn<PLEntry> cursorColumn = new SexyColumn<PLEntry>(" ") {

			public Object getCell(int row, PLEntry t) {
				return (row == cursor ? "<>" : "");
			}
		};
		SexyColumn<PLEntry> numberColumn = new SexyColumn<PLEntry>("Nr.") {
			public Object getCell(int row, PLEntry t) {
				// Numbers are 1-based, which matches the targets shown for GOTO entries.
				return (row + 1) + " ";
			}
		};
		SexyColumn<PLEntry> infoColumn = new SexyColumn<PLEntry>(" ") {
			public Object getCell(int row, PLEntry t) {
				// An entry is either an audio file or a jump. A goToRow of -1 means stop, and any
				// other value is the 1-based row to continue at.
				if (t.audioFile != null)
					return RuapUtil.formatFilePathWithQuotes(t.audioFile);
				else if (t.goToRow != null)
					return (t.goToRow == -1 ? "STOP" : "GOTO " + t.goToRow);
				else
					return "?";
			}
		};
		table = new SexyTable<>("PlaylistPanel", numberColumn, cursorColumn, infoColumn);
		table.getTableColumn(cursorColumn).setMaxWidth(24);
		table.getTableColumn(numberColumn).setMaxWidth(40);
		setLayout(new LetterLayout("T"));
		add("T", new JScrollPane(table));
		table.getTableColumn(cursorColumn).setCellRenderer(new LabelTableCellRenderer(SwingConstants.CENTER));
		table.getTableColumn(numberColumn).setCellRenderer(new LabelTableCellRenderer(SwingConstants.RIGHT));
		table.getTableColumn(infoColumn).setCellRenderer(new LabelTableCellRenderer(SwingConstants.LEFT));

		
		table.getModel().setList(db.get());		
		table.addMouseListener(new MouseAdapter()
		{
			@Override public void mouseClicked(MouseEvent e)
			{
				// Only a double click on an audio entry plays it, and jump rows are ignored. The
				// cursor moves first, so the marker and the played file agree.
				if(e.getClickCount() != 2)
					return;
				PLEntry pl = table.getSelectedItem();
				if(pl != null && pl.audioFile != null)
				{
					moveCursor(table.getSelectedRow());
					control.play(new File(pl.audioFile));
				}
			}
		});
		
		new PopupMenuHelper()
		{
			@Override protected void fillMenu(JPopupMenu menu, Point p)
			{
				// A right click on an unselected row replaces the selection with that row, so the
				// actions below act on the clicked row. A right click on a row that is already
				// selected keeps a multi-row selection.
				int row = table.rowAtPoint(p);
				if(row >= 0 && row < table.getRowCount() && !table.isRowSelected(row))
					table.setRowSelectionInterval(row, row);
				if(table.getSelectedRowCount() == 0)
					return; // show no menu
				{ // Delete entries
					JMenuItem mi = new JMenuItem("Delete entries");
					mi.addActionListener(new ActionListener()
					{
						@Override public void actionPerformed(ActionEvent e)
						{
							int[] rows = table.getSelectedRows();
							deleteRows(rows);
						}
					});
					menu.add(mi);
				}
				{// add loop
					JMenuItem loopItem = new JMenuItem("Loop this");
					loopItem.addActionListener(new ActionListener() {

						@Override public void actionPerformed(ActionEvent arg0) {
							int[] selectedRows = table.getSelectedRows();
							// The jump goes after the last selected row and points at the first
							// one, stored 1-based. For example, selecting indices 3 to 5 inserts
							// "GOTO 4" at index 6.
							int firstIndex = selectedRows[0];
							int lastIndex = selectedRows[selectedRows.length-1];
							table.getModel().insertItem(lastIndex + 1, PLEntry.goTo(firstIndex + 1));
							// The new row lands at lastIndex + 1, so a cursor at or after that
							// index moves down by one to stay on its entry.
							if(cursor > lastIndex)
								moveCursor(cursor + 1);
							savePlaylist();
						}
					});
					menu.add(loopItem);
				}
				
				{// insert stop action
					JMenuItem insert = new JMenuItem("Stop after this");
					insert.addActionListener(new ActionListener() {

						@Override public void actionPerformed(ActionEvent arg0) {
							int[] sel = table.getSelectedRows();
							int lastIndex = sel[sel.length-1];
							// goTo(-1) is the STOP marker, which selectNextSong turns into cursor
							// -1.
							table.getModel().insertItem(lastIndex + 1, PLEntry.goTo(-1));
							if(cursor > lastIndex)
								moveCursor(cursor + 1);
							savePlaylist();
						}
					});
					menu.add(insert);
				}
			}
		}.install(table);
		
		// Drops on the panel append at the end. An internal PlaylistSelection moves its rows to
		// the end, and anything else goes through handleFileDrop.
		new DropTarget(this, new DropTargetAdapter() {
			@Override public void drop(DropTargetDropEvent event) {
				if(event.isDataFlavorSupported(DNDUtil.getObjectDataFlavor()))
				{
					Object o=null;
					// The drop is accepted before its data is read. If reading fails, the error is
					// reported and the event falls through to the file path.
					event.acceptDrop(event.getDropAction());
					try
					{
						o=event.getTransferable().getTransferData(DNDUtil.getObjectDataFlavor());
					}
					catch(Throwable e)
					{
						services.report(e);
					}
					if(o instanceof PlaylistSelection)
					{
						PlaylistSelection plSel = (PlaylistSelection) o;
						moveRows(plSel.rows, getLength());
						event.dropComplete(true);
						return;
					}
				}
				handleFileDrop(event);
			}
		});
		
		table.setDragEnabled(true);
		table.setTransferHandler(new TransferHandler()
		{
			// A drag carries two payloads: the selected entry's audio file for other applications,
			// and the selected row indices for reordering inside this table. The file part is
			// added first, so it wins for any flavor that both support.
			@Override protected Transferable createTransferable(JComponent c)
			{
				System.out.println("createTransferable");
				MultiTransferable mt = new MultiTransferable();
				
				// file transferable
				PLEntry selection = table.getSelectedItem();
				Transferable fileT = getTransferableForItem(selection);
				if(fileT != null)
					mt.add(fileT);
				
				int[] selectedRows = table.getSelectedRows();
				if(selectedRows.length != 0)
					mt.add(DNDUtil.getObjectTransferable(new PlaylistSelection(selectedRows)));
				return mt;
			}
			@Override public int getSourceActions(JComponent c)
			{
				// Only copy is offered, because internal moves are done by moveRows itself.
				return DnDConstants.ACTION_COPY;
			}
			@Override public boolean canImport(JComponent c, DataFlavor[] flavors)
			{

				for(DataFlavor d : flavors)
				{
					// Accepts the flavors that importData and handleFileDrop can read: Java file
					// lists, the internal object flavor and plain-text Strings of file URIs.
					if(d.isFlavorJavaFileListType() || d.equals(DNDUtil.getObjectDataFlavor()))
						return true;
					if(d.getMimeType().startsWith("text/plain") && d.getRepresentationClass() == String.class)
						return true;
				}
				return false; 
			}
			@Override public boolean importData(TransferSupport support)
			{
				System.out.println("importData");
				
				Transferable t = support.getTransferable();
				// rowAtPoint gives -1 below the last row, which means the end.
				int insertionRow = table.rowAtPoint(support.getDropLocation().getDropPoint());
				if(insertionRow < 0) insertionRow = getLength();
				
				if(t.isDataFlavorSupported(DNDUtil.getObjectDataFlavor()))
				{
					Object o=null;
					try
					{
						o=t.getTransferData(DNDUtil.getObjectDataFlavor());
					}
					catch(Throwable e)
					{
						services.report(e);
					}
					if(o instanceof PlaylistSelection)
					{
						PlaylistSelection plSel = (PlaylistSelection) o;
						moveRows(plSel.rows, insertionRow);
						return true;
					}
				}
				handleFileDrop(t, insertionRow);
				// True is returned even when no known flavor is found, since handleFileDrop only
				// logs that case.
				return true;
			}
		});
	}
	/**
	 * Removes rows from last to first so earlier indices stay valid, and lowers the cursor once
	 * for each removed row before it. For example, with cursor 5 and rows {2, 5}, removing 5
	 * leaves the cursor at 5 and removing 2 drops it to 4, which now holds the entry that followed
	 * the deleted one.
	 */
	private void deleteRows(int... rows) {
		int newCursor = cursor;
		for(int i=rows.length-1; i>=0; i--)
		{
			table.getModel().removeItem(rows[i]);
			if(newCursor > rows[i])
				newCursor--;
		}
		moveCursor(newCursor);
		savePlaylist();
	}
	/**
	 * Reinserts the dragged rows as one block before the entry that was at insertionRow, keeping
	 * their order and keeping the cursor on its entry. A drop within the span from the first to
	 * the last dragged row does nothing. For example, moving rows {1, 2} to 5 with cursor 3 brings
	 * the cursor to 1 and insertionRow to 3, and the block lands at rows 3 to 4.
	 */
	private void moveRows(int[] rows, int insertionRow) { // may change insertion row !
		if(insertionRow >= rows[0] && insertionRow <= rows[rows.length-1]) {
			return;
		}
		List<PLEntry> items = new ArrayList();

		// If the cursor entry is among the moved rows, this reference lets the cursor follow it to
		// its new index.
		PLEntry itemOfCursor = table.getItem(cursor);
		int newCursor = cursor;

		// Items are removed last to first, so each goes to the front of items to keep their order;
		// insertionRow advances after every insert.
		for(int i=rows.length-1; i>=0; i--)
		{
			items.add(0, table.getItem(rows[i]));
			table.getModel().removeItem(rows[i]);
			if(newCursor > rows[i]) // Cursor "behind" moved elements
				newCursor--;
			if(insertionRow > rows[i]) // Removed "before" insertion
				insertionRow--;
		}
		
		int startRow = insertionRow;
		for(PLEntry pl : items) {
			table.getModel().insertItem(insertionRow, pl);
			// Each row inserted at or before the cursor pushes it down by one.
			if(newCursor >= insertionRow)
				newCursor++;
			if(pl == itemOfCursor)
				newCursor = insertionRow;
			insertionRow++;
		}
		
		moveCursor(newCursor);
		table.setRowSelectionInterval(startRow, insertionRow-1);
		savePlaylist();
	}
	
	private Transferable getTransferableForItem(PLEntry selection)
	{
		if(selection.audioFile != null)
		{
			return DNDUtil.getFileTransferable(new File(selection.audioFile));
		}
		return null;
	}
	/**
	 * Every cursor change goes through here. The repaint moves the "<>" marker, and the index is
	 * stored in the database.
	 */
	private void moveCursor(int c)
	{
		cursor = c;
		table.repaint();
		db.setCursor(cursor);
	}

	private void handleFileDrop(DropTargetDropEvent event) {
		Transferable t = event.getTransferable();
		event.acceptDrop(event.getDropAction());
		handleFileDrop(t, getLength());
		event.dropComplete(true);
	}
	
	/**
	 * Inserts the files from the first flavor that is either a Java file list or a plain-text
	 * String. Flavors are tried in the order the transferable lists them, and only one is used.
	 * Failures go to Errors.add, not to the caller.
	 */
	void handleFileDrop(Transferable t, int insertBefore)
	{
		DataFlavor[] flavors = t.getTransferDataFlavors();
		try {
			for (DataFlavor df : flavors) {
				System.out.println("flavor: " + df);
				if (df.isFlavorJavaFileListType()) {
					enqueueFiles(insertBefore, (List<File>)t.getTransferData(df));
					return;
				} else if(df.getMimeType().startsWith("text/plain") && df.getRepresentationClass() == String.class) {
					enqueueFiles(insertBefore, urisToFileList((String) t.getTransferData(df)));
					return;
				}
			}
			System.out.println("Unknown data flavors ("+flavors.length+")");
		} catch (Throwable e) {
			Errors.add(e);
		}
	}
	private List<File> urisToFileList(String transferData)
	{
		String[] rows = transferData.split("\r?\n");
		List<File> ret = new ArrayList();
		final String PREFIX = "file://";
		for(String rowData : rows)
		{
			if(rowData.startsWith(PREFIX))
			{
				String uriRest = rowData.substring(PREFIX.length());
				String unescaped = uriRest.replace("%20", " ");
				ret.add(new File(unescaped));
			}
		}
		return ret;
	}
	/**
	 * Inserts the files as consecutive rows from insertAt and selects that block. An empty list
	 * changes nothing.
	 */
	private void enqueueFiles(int insertAt, List<File> files) {
		int firstInserted = insertAt;
		for(File f : files) {
			enqueueDropped(f, insertAt++);
		}
		if(!files.isEmpty())
			table.setRowSelectionInterval(firstInserted, insertAt-1);
	}
	private void enqueueDropped(File f, int insertAt) {
		table.getModel().insertItem(insertAt, new PLEntry(f));
		// A row inserted at or before the cursor pushes it down by one.
		if(cursor >= insertAt)
			moveCursor(cursor + 1);
		// The list is saved after each single file.
		savePlaylist();
	}

	private void savePlaylist() {
		db.set(table.getModel().getList());
	}

	public boolean hasNextSong() {
		// This is false when the cursor is on the last row. The next row may still be a jump
		// entry.
		return cursor + 1 < getLength();
	}

	public int getLength() {
		return table.getRowCount();
	}

	/**
	 * Steps past the cursor and follows jumps: goToRow n leads to index n - 1, and STOP (-1)
	 * becomes -1 through Math.max, which ends the loop. At most 10 jumps are followed, so jumps
	 * that point back to each other cannot spin forever. For example, with cursor 5, row 6 holding
	 * GOTO 3 and row 2 holding audio, the cursor becomes 2.
	 */
	public void selectNextSong() {
		int next = cursor + 1;
		
		int maxSkips = 10, skips = 0;
		while(skips < maxSkips && 
				next >= 0 && next < getLength() &&
				table.getItem(next).goToRow != null)
		{
			next = Math.max(-1, table.getItem(next).goToRow - 1);
			skips++;
		}
		
		moveCursor(next);
	}

	public File getCurrentSong() {
		// Returns null when the cursor entry is a jump or the model gives no entry.
		PLEntry t = table.getModel().getItem(cursor);
		if(t == null || t.audioFile == null)
			return null;
		return new File(t.audioFile);
	}

	public void	selectPreviousSong() {
		if(cursor > 0)
			moveCursor(cursor - 1);
	}

	public void addAndSelect(List<File> chosen) {
		enqueueFiles(getLength(), chosen);
		// After the files are appended, this index is the first of them.
		moveCursor(getLength() - chosen.size());
	}

	public int getCursorIndex() {
		return cursor;
	}

	public void add(File file, int insertBefore) {
		enqueueFiles(insertBefore, Lizt.of(file));
	}

	public void loop(int goTo, int insertBefore) {
		// goTo is a 0-based row and is stored 1-based, like the context-menu loop.
		table.getModel().insertItem(insertBefore, PLEntry.goTo(goTo+1));
		savePlaylist();
	}

	public void unloop(int goToTarget, int loopStartIndex) {
		// Deletes the row only if it is a jump to goToTarget, using the same 0-based target that
		// was passed to loop.
		if(loopStartIndex < getLength() && ObjectUtil.equal(getEntry(loopStartIndex).goToRow, goToTarget+1))
			deleteRows(loopStartIndex);
	}

	private PLEntry getEntry(int row) {
		return table.getItem(row);
	}
	
	public void savePlaylist(File sel) throws IOException {
		// Writes to an M3U file only. The PlaylistDB is not touched.
		M3UInOut.saveM3U(getItems(), sel);
	}
	private List<PLEntry> getItems() {
		return table.getItems();
	}
	public void loadPlaylist(File sel) throws IOException {
		// Replaces the whole list and saves it. The cursor keeps its old index.
		List<PLEntry> l = M3UInOut.loadM3U(sel);
		table.getModel().setList( l );
		savePlaylist();
	}
}
