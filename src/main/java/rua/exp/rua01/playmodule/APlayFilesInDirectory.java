/*
 * Action labelled with the given directory's path; its step1 adds no rows, so the inherited run
 * shows no form.
 */
package rua.exp.rua01.playmodule;

import cytaren.util.Line;

import java.io.File;

import prophecy.common.gui.Form;

import rua.exp.rua01.Action;

public class APlayFilesInDirectory extends Action {
	private File dir;
	public APlayFilesInDirectory(File dir) {
		super("Play all files in " + dir.getPath());
		this.dir = dir;
	};
	
	public Line step1(Form form) {
		return null;
	};
};
