/*
 * Provides a frame for browsing Flora databases on the local or central brain. The left table
 * lists database names returned by a "!list" command. Selecting one builds a DBElementsTable
 * above, and selecting an element there shows its pointers below. Database creation and deletion
 * go through short-lived URLExecutor runs, element changes go through the open table's
 * DatabaseClient, and each is followed by a reload. The local flag, set by selectLocal, decides
 * which databases URL every command uses.
 */
package net.welvano.tb.tb22;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.Lizt;
import cytaren.util.ScalingSplitPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.JSON;
import net.welvano.tb.tb20.DatabaseAPI.ListEntry;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;
import net.welvano.tb.tb21.URLExecutor;

import prophecy.common.Prophecy;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SingleComponentPanel;

public class DatabaseBrowser extends ProphecyFrame {
	private final SexyTable<String> table;

	private final SingleComponentPanel bottomPanel;

	private final SingleComponentPanel leftPane;

	private final JButton btnDeleteDatabase;

	/**
	 * Read by getDatabasesURL, so selectLocal sets it before building any URL.
	 */
	private boolean local;

	private final ScalingSplitPane splitPane;

	private final ScalingSplitPane splitPane2;

	/**
	 * Null while no database is open; the element buttons that dereference it are disabled through
	 * setElementsTable.
	 */
	private DBElementsTable elementsTable;

	private List<JButton> tableDependentButtons=new ArrayList<JButton>();

	private String dbName;

	public DatabaseBrowser() {
		super("Flora Database Browser");
		SexyColumn<String> col=new SexyColumn<String>("Database name") {
			public Object getCell(int row, String elem) {
				return elem;
			}
		};
		table=new SexyTable<String>("DatabaseBrowser", col);
		TableUtils.addStandardPopup(table);

		// Any selection change, including clearing the selection, reopens the selected database;
		// with no selection, openDatabase gets null and empties the right side.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				reloadElements();
			}
		});

		bottomPanel=new SingleComponentPanel();

		splitPane2=new ScalingSplitPane(JSplitPane.VERTICAL_SPLIT, 0.6);
		splitPane2.setTopComponent(new JPanel());
		splitPane2.setBottomComponent(bottomPanel);

		JButton bRefresh=new JButton(Prophecy.getIcon("_refresh16.png"));
		bRefresh.setBorderPainted(false);
		bRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				reloadElements();
			}
		});
		JButton bNew=new JButton(Prophecy.getIcon("icon_plus16.png"));
		bNew.setBorderPainted(false);
		bNew.setToolTipText("Create new element");
		bNew.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newThing();
			}
		});

		JButton bEdit=new JButton(Prophecy.getIcon("notes16.png"));
		bEdit.setBorderPainted(false);
		bEdit.setToolTipText("Edit selected element");
		bEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editThing(elementsTable.getSelectedItem());
			}
		});

		JButton bDelete=new JButton(Prophecy.getIcon("minus-button.png"));
		bDelete.setBorderPainted(false);
		bDelete.setToolTipText("Delete selected element");
		bDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteThing(elementsTable.getSelectedItem());
			}
		});


		leftPane=new SingleComponentPanel();

		JPanel rightPanel=new JPanel(new LetterLayout("B", "S", "S"));
		tableDependentButtons.addAll(Lizt.of(bRefresh, bNew, bEdit, bDelete));
		rightPanel.add("B", new Line(bRefresh, bNew, bEdit, bDelete));
		rightPanel.add("S", splitPane2);

		splitPane=new ScalingSplitPane(JSplitPane.HORIZONTAL_SPLIT, 0.4);
		splitPane.setLeftComponent(leftPane);
		splitPane.setRightComponent(rightPanel);

		Line line=new Line();
		line.add(new JButton(new AbstractAction("Local") {
			public void actionPerformed(ActionEvent e) {
				selectLocal(true);
			}
		}));
		line.add(new JButton(new AbstractAction("Central") {
			public void actionPerformed(ActionEvent e) {
				selectLocal(false);
			}
		}));
		line.add(new JButton(new AbstractAction("New DB...") {
			public void actionPerformed(ActionEvent e) {
				newDatabase();
			}
		}));

		btnDeleteDatabase=new JButton(new AbstractAction("Delete DB") {
			public void actionPerformed(ActionEvent e) {
				deleteDatabase();
			}
		});
		btnDeleteDatabase.setEnabled(false);
		line.add(btnDeleteDatabase);

		JPanel panel=new JPanel(new LetterLayout("B", "M", "M").setBorder(10));
		panel.add("B", line);
		panel.add("M", splitPane);

		getContentPane().add(panel);

		// Runs last because it fills table, leftPane and the right side, which must all exist by
		// then.
		selectLocal(true);
	}

	/**
	 * Builds a fresh DBElementsTable with its own connection instead of refreshing the current
	 * one; the old table disconnects through its ancestorRemoved handler when its scroll pane is
	 * replaced.
	 */
	private void reloadElements() {
		openDatabase(table.getSelectedItem());
	}

	/**
	 * A null entry opens the dialog for a new element. On OK, the id returned by add receives the
	 * pointers, then the table is reloaded and that id is selected again; errors inside the
	 * listener are shown as popups.
	 */
	private void newThing() {
		final ThingDialog td=new ThingDialog(dbName, null);
		td.okTrigger.addListener(new Runnable() {
			public void run() {
				try {
					DatabaseClient db=elementsTable.getDatabaseClient();
					String id=db.add(td.getType_(), td.getDesc());
					db.setPointers(id, td.getPointers());
					reloadElements();
					selectElement(id);
				} catch (Throwable t) {
					Errors.popup(t);
				}
			}
		});
		td.setVisible(true);
	}

	/**
	 * On OK, writes type, desc and pointers as three separate updates, then reloads and selects
	 * the same id again. A null entry, which comes from an empty selection, does nothing.
	 */
	private void editThing(final ListEntry entry) {
		try {
			if (entry==null) return;

			final ThingDialog td=new ThingDialog(dbName, entry);
			td.okTrigger.addListener(new Runnable() {
				public void run() {
					DatabaseClient db=elementsTable.getDatabaseClient();
					db.setType(entry.id, td.getType_());
					db.setDesc(entry.id, td.getDesc());
					db.setPointers(entry.id, td.getPointers());
					reloadElements();
					selectElement(entry.id);
				}
			});
			td.setVisible(true);
		} catch (Throwable t) {
			Errors.popup(t);
		}
	}

	private void deleteThing(final ListEntry entry) {
		try {
			if (entry==null) return;

			int yesno=JOptionPane.showConfirmDialog(this, "Delete element "+entry.id+"?");
			// Only YES continues; NO, CANCEL and closing the dialog all abort.
			if (yesno!=JOptionPane.YES_OPTION) return;

			elementsTable.getDatabaseClient().remove(entry.id);
			reloadElements();
		} catch (Throwable t) {
			Errors.popup(t);
		}
	}


	/**
	 * Linear search over the reloaded list; the first entry whose id matches is selected, and
	 * nothing changes if none matches.
	 */
	private void selectElement(String id) {
		List<ListEntry> list=elementsTable.getList();
		for(int i=0; i<list.size(); i++) {
			ListEntry le=list.get(i);
			if (le.idIs(id)) {
				elementsTable.setSelectedIndex(i);
				return;
			}
		}
	}

	private void deleteDatabase() {
		try {
			int yesno=JOptionPane.showConfirmDialog(this, "Really delete database "+dbName+"??");
			if (yesno!=JOptionPane.YES_OPTION) return;

			// The command follows a '!', so URLExecutor sends it as a JSON command to whatever the
			// databases URL resolves to.
			String cmdStr=getDatabasesURL()+"!"+new JSON("delete database", dbName);

			URLExecutor exe=new URLExecutor(cmdStr, "DatabaseBrowser");
			Answers answers=exe.doIt_disconnect();
			if (answers.isError()) {
				throw new RuntimeException("Error: "+answers);
			}
			// Rerunning selectLocal with the current side refreshes the name list and closes the
			// open database.
			selectLocal(local);
		} catch (Throwable t) {
			Errors.popup(t);
		}
	}

	private void newDatabase() {
		try {
			String newDBName=TinyBrainUtils.showInputDialog(this, Air.getMiniDB(),
					"newDatabase", "Please enter name for new database");
			// Null means the input dialog was cancelled.
			if (newDBName==null) return;


			// The name is appended as a ':' segment, so it is sent as a talkTo command after the
			// databases URL; an error answer is rethrown so it reaches the popup.
			URLExecutor exe=new URLExecutor(getDatabasesURL()+":"+newDBName, "DatabaseBrowser");
			Answers answers=exe.doIt_disconnect();
			if (answers.isError()) {
				throw new RuntimeException("Error: "+answers);
			}
			selectLocal(local);
		} catch (Throwable t) {
			Errors.popup(t);
		}
	}

	private void openDatabase(String newDBName) {
		try {
			// Cleared first so the pointers of an element from the previous database do not stay
			// visible.
			bottomPanel.setComponent(new JPanel());	// clear bottom panel
			
			this.dbName=newDBName;
			btnDeleteDatabase.setEnabled(dbName!=null);

			if (dbName==null) {
				splitPane2.setTopComponent(new JPanel());
				setElementsTable(null);
				return;
			}

			System.out.println("Opening db "+newDBName+"...");

			// The new table connects and loads in its constructor; the selection listener is
			// attached to each new table because the old one is discarded.
			setElementsTable(new DBElementsTable(getDatabasesURL()+":"+newDBName));
			elementsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					openElement(elementsTable.getSelectedItem());
				}
			});
			splitPane2.setTopComponent(new JScrollPane(elementsTable));
			System.out.println("Done opening db "+newDBName+".");
		} catch (Throwable t) {
			Errors.popup(t);
		}
	}

	/**
	 * Pointers are read from the database on each selection, so they appear even when the table
	 * was listed without its Pointers column. A null entry empties the panel.
	 */
	private void openElement(ListEntry entry) {
		try {
			if (entry==null) {
				bottomPanel.setComponent(new JPanel());
			} else {
				DatabaseClient db=elementsTable.getDatabaseClient();
				String[][] pointers=db.getPointers(entry.id);
				bottomPanel.setComponent(new JScrollPane(new PointersTable(pointers, false)));
			}
		} catch (Throwable t) {
			Errors.popup(t);
		}
	}

	private String getDatabasesURL() {
		return local?FloraUtil.getLocalDatabasesURL():FloraUtil.getCentralDatabasesURL();
	}


	/**
	 * Lists database names over a connection that is closed straight afterwards, taking the desc
	 * of each DBName answer. It then rebuilds the titled left pane and closes any open database.
	 */
	private void selectLocal(boolean local) {
		try {
			this.local=local;
			
			Answers answers=new URLExecutor(getDatabasesURL()+"!list", "DatabaseBrowser").doIt_disconnect();
			List<String> dbNames=new ArrayList<String>();
			for(ShortRef elem : answers.allOfType("DBName")) {
				dbNames.add(elem.desc);
			}
			table.setList(dbNames);

			leftPane.setComponent(GUIUtil.withTitle(new JBetterLabel(local?"Local databases":"Central databases", SwingUtilities.CENTER), new JScrollPane(table)));

			openDatabase(null);
		} catch (Throwable t) {
			Errors.popup(t);
		}
	}

	public static void main(String[] args) {
		Prophecy.init();
		new DatabaseBrowser().setVisible(true);
	}

	/**
	 * Keeps the table-dependent buttons enabled exactly when a table is set.
	 */
	public void setElementsTable(DBElementsTable elementsTable) {
		this.elementsTable=elementsTable;
		updateButtons();
	}


	private void updateButtons() {
		for (JButton b : tableDependentButtons) {
			b.setEnabled(elementsTable!=null);
		}
	}
}
