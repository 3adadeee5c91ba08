/*
 * Lists the pages held by a Persistence by name, with a trailing "(New page)" entry, and lets the
 * user delete a page from a context menu or open one by double-click through the overridable
 * loadPage hook. Each change goes to persistence first, and load then rebuilds both the list and
 * the data it indexes into.
 */
package rua.exp.rua02.ui;

import cytaren.util.GUIUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.Tree;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import prophecy.common.gui.SingleComponentPanel;

import rua.exp.rua02.Persistence;

public class PagesPanel extends SingleComponentPanel {
	
	private final JList list;
	private Persistence persistence;
	/**
	 * Row i of the list shows data.get(i), so indexes below data.size() are pages and the extra
	 * row after them is "(New page)".
	 */
	private List<Tree> data;

	public PagesPanel(Persistence persistence) {
		this.persistence = persistence;
		list = new JList();
		list.addMouseListener(new MouseAdapter() {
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
				final int idx = list.locationToIndex(point);
				// Right-clicking the "(New page)" row or empty space gives no Delete entry.
				if (idx>=0 && idx<data.size()) {
					list.setSelectedIndex(idx);
					menu.add(new AbstractAction("Delete") {
						@Override
						public void actionPerformed(ActionEvent e) {
							delete(idx);
						}});					
				}
			}
		}.install(list);
		setComponent(GUIUtil.withTitle("Pages:", new JScrollPane(list)));
		load();
	}

	private void delete(int idx) {
		persistence.deletePage(idx);
		// Reloading renumbers the rows, so indexes held from before the delete no longer match.
		load();
	}

	private void doubleClick() {
		int idx = list.getSelectedIndex();
		// Double-clicking "(New page)" does nothing here, since its index equals data.size().
		if (idx>=0 && idx<data.size())
			loadPage(data.get(idx));
	}
	
	public void loadPage(Tree tree) {
		// to be implemented in child class, if desired
	}
	
	public void load() {
		List<Tree> pages = persistence.getPages();
		Vector<String> v = new Vector();
		for (Tree t : pages) {
			v.add(t.getString("name"));
		}
		v.add("(New page)");
		data = pages;
		list.setListData(v);
		// Starts with the "(New page)" entry selected, at index pages.size().
		list.setSelectedIndex(v.size()-1);
	}

}
