/*
 * Adds one directory path to the standard directories list inside step1, so the change happens
 * when run builds the form, and confirms it with a label.
 */
package rua.exp.rua01.miscmodules;

import cytaren.util.Line;

import java.io.File;

import javax.swing.JLabel;

import prophecy.common.gui.Form;

import rua.exp.rua01.Action;

import ruap.db.RuaData;

public class ASaveDir extends Action {
	private RuaData ruaData;
	private File dir;
	public ASaveDir(RuaData ruaData, File dir) {
		super("Remember as standard directory");
		this.ruaData = ruaData;
		this.dir = dir;
	};
	
	public Line step1(Form form) {
		ruaData.standardDirs.addStandardDir(dir.getPath());
		form.addRow(new JLabel(dir.getPath() + " saved as standard directory."));
		return null;
	};
};
