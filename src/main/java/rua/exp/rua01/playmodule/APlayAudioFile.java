/*
 * Plays one file on the control given at construction and exposes that file for drag and drop,
 * both as a Transferable and as a plain File.
 */
package rua.exp.rua01.playmodule;

import java.awt.datatransfer.Transferable;
import java.io.File;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.RuapControl;

import ruap.util.DNDUtil;
import ruap.util.RuapUtil;

public class APlayAudioFile extends Action {
	private File file;
	private RuapControl control;
	public APlayAudioFile(RuapControl control, File file) {
		// The quoted path label also serves as the inherited ranking key.
		super("Play " + RuapUtil.formatFilePathWithQuotes(file.getPath()));
		this.control = control;
		this.file = file;
	};
	
	public void run(ActionEnv e) {
		control.play(file);
	};
	
	public Transferable getTransferable() {
		return DNDUtil.getFileTransferable(file);
	};
	
  public File getFileForDragNDrop() {
		return file;
	};
};
