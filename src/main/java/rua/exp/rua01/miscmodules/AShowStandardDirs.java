/*
 * Shows the current standard directories in a scrollable list inside the form, followed by an
 * empty Line row that step1 returns.
 */
package rua.exp.rua01.miscmodules;

import cytaren.util.GUIUtil;
import cytaren.util.Line;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import prophecy.common.gui.Form;

import rua.exp.rua01.Action;

import ruap.db.RuaData;

public class AShowStandardDirs extends Action {
	private RuaData ruaData;
	public AShowStandardDirs(RuaData ruaData) {
		super("List standard directories");
		this.ruaData = ruaData;
	};
	
	public Line step1(Form form) {
		List standardDirs = ruaData.standardDirs.getStandardDirs();

		JList list = new JList(standardDirs.toArray());
		JScrollPane pane = new JScrollPane(list);
		// Gives the scroll pane a minimum of 100 by 100 pixels for layouts that honour minimum
		// sizes.
		pane.setMinimumSize(new Dimension(100, 100));
		
		form.addRow(GUIUtil.withTitle("Current standard directories:", pane));
		
		// The same Line is added as the last row and returned, matching the step1 contract of a
		// line the form should display.
		Line line = new Line();
		form.addRow(line);
		return line;
	};
};
