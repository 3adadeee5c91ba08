/*
 * Removes one directory path from the standard directories list and confirms it with a label in
 * the form.
 */
package rua.exp.rua01.miscmodules;

import cytaren.util.Line;

import java.io.File;

import javax.swing.JLabel;

import prophecy.common.gui.Form;

import rua.exp.rua01.Action;

import ruap.db.RuaData;

public class ADropStandardDir extends Action {
	private RuaData ruaData;
	private File dir;
	public ADropStandardDir(RuaData ruaData, File dir) {
		super("Drop from standard directories list");
		this.ruaData = ruaData;
		this.dir = dir;
	};
	
	public Line step1(Form form) {
		// The removal runs inside step1, so it happens when run builds the form, before the form
		// is shown.
		ruaData.standardDirs.dropStandardDir(dir.getPath());
		form.addRow(new JLabel(dir.getPath() + " deleted from standard directories list."));
		return null;
	};
};
