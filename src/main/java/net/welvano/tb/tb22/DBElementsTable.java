/*
 * Shows the elements of one database as table rows. The constructor runs the given brain URL
 * through URLExecutor and keeps that connection open. It takes the "Database" reference from the
 * answers and lists the entries through a DatabaseClient on that connection. The connection is
 * closed once the table is removed from its ancestor, and double-clicking a Desc cell opens the
 * full description.
 */
package net.welvano.tb.tb22;

import cytaren.util.GUIUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb20.DatabaseAPI.ListEntry;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb21.URLExecutor;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class DBElementsTable extends SexyTable<ListEntry> {
	private final DatabaseClient db;
	private boolean loadPointers=true;
	/**
	 * Databases with more than this many elements are listed without pointers and without the
	 * Pointers column; for example, size 1000 loads them and 1001 does not.
	 */
	private final long maxSizeForLoadingPointers=1000;
	private BrainClient brainClient;
	private final ShortRef dbRef;

	public DBElementsTable(String url) {
		ColID id=new ColID();
		ColType type=new ColType();
		ColDesc desc=new ColDesc();
		final ColPointers pointers=new ColPointers();

		TableUtils.addStandardPopup(this);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()==2) {
					ListEntry entry=getSelectedItem();
					// The column is matched by identity against the desc instance built above.
					SexyColumn clickedColumn=getSexyColumn(columnAtPoint(e.getPoint()));

					if (entry!=null && clickedColumn==desc) {
						GUIUtil.showText("Description of "+entry.id, entry.desc);
					}
				}
			}
		});

		URLExecutor executor=new URLExecutor(url, "DBElementsTable");
		// doIt_stayConnected leaves the brain connected, which the DatabaseClient below needs for
		// every later call.
		dbRef=executor.doIt_stayConnected().ofType("Database");
		brainClient=executor.getBrainClient();

		this.addAncestorListener(new AncestorListener() {
			// Fires when the table or an ancestor leaves the visible hierarchy; brainClient is set
			// to null so a second removal does not disconnect twice.
			public void ancestorRemoved(AncestorEvent event) {
				if (brainClient!=null) {
					brainClient.disconnect();
					brainClient=null;
				}
			}

			public void ancestorMoved(AncestorEvent event) {
			}

			public void ancestorAdded(AncestorEvent event) {
			}
		});

		db=new DatabaseClient(brainClient, dbRef);
		loadPointers=db.size()<=maxSizeForLoadingPointers;

		if (loadPointers)	setColumns("DBElementsTable", id, type, desc, pointers);
		else				setColumns("DBElementsTable", id, type, desc);

		List<ListEntry> entries=Arrays.asList(db.list(true, true, loadPointers));

		System.out.println("db size: "+entries.size());
		setList(entries);
	}



	public BrainClient getBrainClient() {
		return brainClient;
	}


	public ShortRef getDbRef() {
		return dbRef;
	}


	public DatabaseClient getDatabaseClient() {
		return db;
	}


	public static class ColID extends SexyColumn<ListEntry> {
		public ColID() {
			super("Thing ID");
		}

		/**
		 * Lets the id column take another heading.
		 */
		public ColID(String name) {
			super(name);
		}

		@Override
		public Object getCell(int row, ListEntry elem) {
			return elem.id;
		}
	}

	public static class ColPointers extends SexyColumn<ListEntry> {
		public ColPointers() {
			super("Pointers");
		}

		@Override
		public Object getCell(int row, ListEntry elem) {
			return FloraUtil.pointersToString(elem.pointers);
		}
	}

	public static class ColDesc extends SexyColumn<ListEntry> {
		public ColDesc() {
			super("Desc");
		}

		@Override
		public Object getCell(int row, ListEntry elem) {
			return elem.desc;
		}
	}

	private static class ColType extends SexyColumn<ListEntry> {
		public ColType() {
			super("Type");
		}

		@Override
		public Object getCell(int row, ListEntry elem) {
			return elem.type;
		}
	}
}
