/*
 * Shows the pages of a Persistence in a table of name, type and solved state, followed by two
 * "(New page)" rows, one standard and one parsing. Double-clicks, context-menu actions and
 * drag-and-drop on the rows lead either to overridable hooks or to edits of the page list. Each
 * edit gets the list from persistence, changes it, writes it back with setPages or deletePage and
 * calls load. load rebuilds the Page rows and the data list and passes the new list to newData.
 * Table row i is data.get(i) for every i below data.size(), and the rows from data.size() onward
 * are the placeholders.
 */
package rua.exp.rua02.ui;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.StringUtil;
import cytaren.util.TextView;
import cytaren.util.Tree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;

import net.welvano.tb.common.Script;
import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.Example;

import prophecy.common.MultiTransferable;
import prophecy.common.SurfaceUtil;
import prophecy.common.gui.DNDUtil;
import prophecy.common.gui.JBetterLabel;
import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;
import prophecy.common.gui.SingleComponentPanel;

import rua.exp.rua02.PageType;
import rua.exp.rua02.Persistence;

public class PagesPanel2 extends SingleComponentPanel {
	
	private final SexyTable<Page> table;
	private Persistence persistence;
	private List<Tree> data;
	private final JBetterLabel title;

	public PagesPanel2(Persistence persistence) {
		this.persistence = persistence;
		SexyColumn<Page> names = new SexyColumn<Page>("Name") {
			@Override
			public Object getCell(int rowIndex, Page p) {
				return p.name;
			}};
			SexyColumn<Page> types = new SexyColumn<Page>("Type") {
				@Override
				public Object getCell(int rowIndex, Page p) {
					return p.type;
				}};
		SexyColumn<Page> solved = new SexyColumn<Page>("solved") {
			@Override
			public Object getCell(int rowIndex, Page p) {
				if (p.tree==null) return "";
				return p.solved ? "yes" : "no";
			}};
		table = new SexyTable<Page>("PagesPanel2", names, types, solved);
		// The solved cell only ever holds "yes", "no" or an empty string, so it is kept narrow.
		table.getTableColumn(solved).setMaxWidth(50);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount()==2) {
					doubleClick();
				}
			}
		});
		new PopupMenuHelper() {
			@Override
			protected void fillMenu(JPopupMenu menu, Point point) {
				final int idx = table.rowAtPoint(point);
				// Only rows backed by a stored page get the menu; the two placeholder rows give an
				// empty one.
				if (idx>=0 && idx<data.size()) {
					table.setRowSelectionInterval(idx, idx);
					menu.add(new AbstractAction("Delete") {
						@Override
						public void actionPerformed(ActionEvent e) {
							delete(idx);
						}});
					menu.add(new AbstractAction("Show solution") {
						@Override
						public void actionPerformed(ActionEvent e) {
							showSolution(idx);
						}});
					menu.add(new AbstractAction("Solve verbosely") {
						@Override
						public void actionPerformed(ActionEvent e) {
							solveVerbosely(idx, false);
						}});
					menu.add(new AbstractAction("Show subsolve tree") {
						@Override
						public void actionPerformed(ActionEvent e) {
							solveVerbosely(idx, true);
						}});
					menu.add(new AbstractAction("Change position...") {
						@Override
						public void actionPerformed(ActionEvent e) {
							changePosition(idx);
						}});
				}
			}
		}.install(table);
		this.title = new JBetterLabel();
		makeTitle();
		// title is created and filled before this call because withTitle takes the label itself.
		setComponent(GUIUtil.withTitle(title, GUIUtil.withTitle(new JBetterLabel("Pages:"), new JScrollPane(table))));
		load();
		enableDragNDrop();
	}
	
	private void enableDragNDrop() {
		table.setDragEnabled(true);
		table.setTransferHandler(new TransferHandler() {
			@Override
			protected Transferable createTransferable(JComponent c) {
				System.out.println("createTransferable");
				MultiTransferable mt = new MultiTransferable();	
				int[] selrows = table.getSelectedRows();
				// With nothing selected the transfer is empty and offers no object flavor to a
				// drop.
				if (selrows.length!=0) {
					// The transfer carries row indexes rather than pages, and moveRows reads them
					// against the page list at drop time.
					mt.add(DNDUtil.getObjectTransferable(new Selection(selrows)));
				}
				return mt;
			}
		
			@Override
			public int getSourceActions(JComponent c) {
				return MOVE;
			}
		
			@Override
			public boolean canImport(JComponent c, DataFlavor[] flavors) {
				for (DataFlavor f : flavors)
					if (f.equals(DNDUtil.getObjectDataFlavor())) return true;
				return false;
			}
		
			@Override
			public boolean importData(TransferSupport support) {
				System.out.println("importData");
				Transferable t = support.getTransferable();
				// rowAtPoint yields -1 for a drop below the last row, which moveRows takes as the end
				// of the list.
				int row = table.rowAtPoint((support.getDropLocation().getDropPoint()));
				if (t.isDataFlavorSupported(DNDUtil.getObjectDataFlavor())) {
					Object o = null;
					try {
						o = t.getTransferData(DNDUtil.getObjectDataFlavor());
					} catch (Throwable th) {
						Errors.add(th);
					}
					if (o instanceof Selection) {
						int[] selrows = ((Selection) o).rows;
						moveRows(selrows, row);
						return true;
					}
				}
				return true;
			}
		});
	}

	private void changePosition(int idx) {
		String pos = JOptionPane.showInputDialog("Please enter new position (counting from 1)");
		if (pos!=null && StringUtil.isInteger(pos)) {
			// Converts the 1-based entry to a list index; a value outside 1..size goes to the
			// nearest end.
			int newIndex = Integer.valueOf(pos)-1;
			List<Tree> pages = persistence.getPages();
			// For example, entering 1 gives index 0, and entering 99 with 5 pages gives index 4.
			newIndex = Math.max(0, Math.min(newIndex, pages.size()-1));
			// Inserting first shifts the original down by one when it sat after the insert point,
			// so with idx 3 moved to position 1 the old copy is at 4 and is removed there. Moving
			// later, the copy goes in one further, as removing the original shifts it back to newIndex.
			pages.add(newIndex>idx ? newIndex+1 : newIndex, pages.get(idx));
			pages.remove(newIndex<idx ? idx+1 : idx);
			persistence.setPages(pages);
			load();			
		}
	}

	private void moveRows(int[] selrows, int position) {
		// Dropping inside the span of the selected rows leaves the order unchanged; the rows come
		// from getSelectedRows, which lists them in ascending order.
		if (position>=selrows[0] && position<=selrows[selrows.length-1]) return;
		List<Tree> pages = persistence.getPages();
		// A drop below the last row (-1) or on the "(New page)" rows goes after the last page.
		if (position<0 || position>pages.size()) position = pages.size();
		List<Tree> moved = new ArrayList();
		// Removing from the highest index down keeps the lower indexes still to be removed valid.
		// Each removal before the drop point moves that point up by one: with pages A B C D E,
		// rows 1 and 2 dropped on row 4 leave position 2 in A D E.
		for (int i=selrows.length-1; i>=0; --i) {
			moved.add(0, pages.get(selrows[i]));
			pages.remove(selrows[i]);
			if (position>selrows[i]) position--;
		}
		// moved holds the rows in their table order, and inserting each at an advancing position
		// keeps that order.
		for (Tree t : moved) {
			// Continuing the example, B goes in at 2 and C at 3, giving A D B C E, so the moved
			// rows land just before the row they were dropped on.
			pages.add(position, t);
			position++;
		}
		persistence.setPages(pages);
		load();
	}

	public void solveVerbosely(int idx, boolean subsolve) {
		// to be implemented in child class, if desired
	}

	private void makeTitle() {
		title.setText(persistence.getFileName());
	}

	private void delete(int idx) {
		persistence.deletePage(idx);
		load();
	}
	
	private void showSolution(int idx) {
		// Only pages that setSolved gave a solution show anything; with no solution the action
		// does nothing.
		Solution solution = table.get(idx).solution;
		if (solution!=null) {
			String s = solution.toTree().toString();
			showText("Solution for: "+table.get(idx).name, s);
		}
	}

	public static void showText(String title, final String text) {
		SurfaceUtil.show(title, makeTextView(text));
	}
	
	public static TextView makeTextView(String text) {
		// The displayed text is HTML-escaped with its newlines turned into breaks, while copying
		// returns the raw text.
		return new TextView(StringUtil.nlToBrWithIndent(StringUtil.escapeHtml(text))) {
			@Override
			public String textToCopy() {
				return text;
			}};		
	}

	private void doubleClick() {
		int idx = table.getSelectedRow();
		// Double-clicking the standard placeholder at data.size() calls newPage, and every other
		// index, including the parsing placeholder after it, reaches newParsingPage.
		if (idx>=0 && idx<data.size()) 
			loadPage(table.get(idx));		
		else if (idx==data.size())
			newPage();
		else 
			newParsingPage();
	}
	
	public void loadPage(Page page) {
		// to be implemented in child class
	}

	public void newPage() {
		// to be implemented in child class
	}

	public void newParsingPage() {
		// to be implemented in child class
	}

	static class Selection {
		int[] rows;
		
		public Selection(int[] rows) {
			this.rows = rows;
		}
	}

	public void load() {
		List<Tree> pages = persistence.getPages();
		Vector<Page> v = new Vector();
		for (Tree t : pages) {
			v.add(new Page(t));
		}
		// The standard placeholder comes at data.size() and the parsing one at data.size()+1.
		v.add(new Page("(New page)", PageType.std));
		v.add(new Page("(New page)", PageType.parsing));
		data = pages;
		table.setListData(v);
		// Starts with the parsing placeholder, the last row, selected.
		table.setSelectedIndex(v.size()-1);
		newData(pages);
	}

	public void newData(List<Tree> pages) {
		// to be overridden, if you want
	}

	public void setSolved(int i, boolean solved, Solution solution) {
		// The Page is changed in place and repaint refreshes the solved column. load builds new
		// Page objects, so solved flags and solutions are lost on the next reload.
		Page p = table.get(i);
		p.solved = solved;
		p.solution = solution;
		repaint();
	}

	public void setPersistence(Persistence pers) {
		this.persistence = pers;
		// The title and rows both come from the new persistence, so both are rebuilt.
		makeTitle();
		load();
	}

	/**
	 * One table row; placeholder rows have a null tree, which the solved column shows as empty.
	 */
	public static class Page {
		public Tree tree;
		public String name = "";
		boolean solved;
		public Solution solution;
		public PageType type = PageType.std;
		
		public Page(String name, PageType type) {
			this.name = name; this.type = type; 
		}

		public Page(Tree tree) {
			this.tree = tree;
			name = tree.getString("name");
			// A tree named "parsing-example" is a parsing page, and any other tree name gives a
			// standard page.
			type = "parsing-example".equals(tree.getName()) ? PageType.parsing : PageType.std;
		}

		public int getInputDimensions() {
			// A page with no inputDimensions entry counts as having one input dimension.
			return tree.getInt("inputDimensions", 1);
		}

		public Script getScript() {
			// The grid is a flat list of cells read in groups of stride cells: the first is the
			// input, the middle stride-2 cells are the extra inputs and the last is the output.
			// With inputDimensions 2, stride is 3, so cells j, j+1 and j+2 form one example.
			int stride = getInputDimensions()+1;
			Script script = new Script();
			Tree grid = tree.subTree("grid");
			for (int j=0; j<grid.size(); j+=stride) {
				// With one dimension the stride is 2 and there are no extra inputs, so in stays
				// null.
				String[] in = stride==2 ? null : new String[stride-2];
				if (in!=null) for (int k=1; k<stride-1; ++k)
					in[k-1] = grid.getString(j+k);
				script.add(new Example(grid.getString(j), in, grid.getString(j+stride-1)));
			}
			return script;
		}

		public Page(Page p) {
			// A null source gives an empty standard page with no tree.
			if (p!=null) {
				tree = p.tree;
				name = p.name;
				type = p.type;
				solved = p.solved;
				solution = p.solution;
			}
		}
	}
}
