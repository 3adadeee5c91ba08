/*
 * Shows a list of code entries as a table with columns for ID, description, author, signed score,
 * official flag and code text. A double left-click while a row is selected fires onDoubleClick.
 * The popup menu selects the row under the point and offers to show that entry's code. When a
 * database link is present, it also toggles the official flag in the database and in the in-memory
 * entry, then redraws that row.
 */
package net.welvano.tb.tb25;

import cytaren.util.GUIUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.Trigger;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class TriggerablesTable2 extends SexyTable<T2GAPI.Code> {
	/**
	 * May be null, in which case the popup offers only "Show code".
	 */
	private DatabaseAPI dbLink;
	public Trigger onDoubleClick = new Trigger();
	public Trigger onMarkOfficial = new Trigger();

	public TriggerablesTable2(List<T2GAPI.Code> models, DatabaseAPI dbLink_) {
		dbLink=dbLink_;
		setColumns("TriggerablesTable2",
			new SexyColumn<T2GAPI.Code>("Code ID") { public Object getCell(int row, T2GAPI.Code value) { return value.codeID; } },
			new SexyColumn<T2GAPI.Code>("Description") { public Object getCell(int row, T2GAPI.Code value) { return value.desc; } },
			new SexyColumn<T2GAPI.Code>("Author") { public Object getCell(int row, T2GAPI.Code value) { return value.name; } },
			new SexyColumn<T2GAPI.Code>("Score") { public Object getCell(int row, T2GAPI.Code value) { return (value.score>0 ? "+" : "") + value.score; } },
			new SexyColumn<T2GAPI.Code>("Official?") { public Object getCell(int row, T2GAPI.Code value) { return value.official ? "Yes" : "No"; } },
			new SexyColumn<T2GAPI.Code>("Code") { public Object getCell(int row, T2GAPI.Code value) { return value.code; } }
		);
		addPopup();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Requires a selected item, so a double-click that selects nothing does not fire
				// the trigger.
				if(e.getButton()==MouseEvent.BUTTON1 && e.getClickCount()==2 && getSelectedItem()!=null) onDoubleClick.trigger();
			}
		});
		setList(models);
	}

	void addPopup() {
		new PopupMenuHelper() {
			@Override
			protected void fillMenu(JPopupMenu menu, Point screenPt) {
				int idx=rowAtPoint(screenPt);
				// A point outside every row leaves the menu empty rather than acting on a stale
				// selection.
				if(idx<0 || idx>=getRowCount()){
					return;
				}
				setSelectedIndex(idx);
				final T2GAPI.Code code=getItem(idx);
				// Captured as final so the menu actions can redraw exactly this row later.
				final int row=idx;
				
				menu.add(new JMenuItem(new AbstractAction("Show code"){
					public void actionPerformed(ActionEvent e) {
						GUIUtil.showText("Code ("+code.codeID+" by "+code.name+")", code.code);
					}
				}));
				if(dbLink!=null){
					if(code.official){
						menu.add(new JMenuItem(new AbstractAction("Un-mark official"){
							public void actionPerformed(ActionEvent e) {
								// Writes the database first, then updates the cached entry so the
								// table matches without reloading.
								dbLink.setPointer(code.codeID, "official", FloraUtil.toString(false));
								code.official=false;
								// Redraws just this row so its "Official?" cell changes from "Yes"
								// to "No".
								getModel().fireTableRowsUpdated(row, row);
							}
						}));
					} else {
						menu.add(new JMenuItem(new AbstractAction("Mark official"){
							public void actionPerformed(ActionEvent e) {
								dbLink.setPointer(code.codeID, "official", FloraUtil.toString(true));
								code.official=true;
								getModel().fireTableRowsUpdated(row, row);
								// Listeners are notified only when marking official, never when
								// un-marking.
								onMarkOfficial.trigger();
							}
						}));
					}
				}
			}
		}.install(this);
	}
	
}
