package rua.exp.rua01;

import cytaren.util.Line;

import java.awt.datatransfer.Transferable;
import java.io.File;

import prophecy.common.gui.Form;

/** An action the user can pick.
  *
  * The step1() method returns a Line that the form should display.
  * If it returns null, the form does not show anything further.
  */
public abstract class Action {
	private String text;
	/**
	 * Empty rather than null, so getShortcut never returns null unless setShortcut is given null.
	 */
	private String shortcut = "";
	
	public Action(String text) {
		this.text = text;
	};

	/** run this action now "at once", go to next step (see below)
	 * so that this action might be done */

	public void run(ActionEnv env) {
		// step1 fills a new form, which the env shows if it got any rows.
		Form form = new Form();
		step1(form);
		if (form.getRowCount() != 0)
			env.show(form);
	};

	/** if this action wants to display something in the form,
	 * it should this here, and perform it's action when the
	 * form is "closed".
	 *
	 * @return a line to be displayed in the form, if the form shall be
	 * displayed at all. If null is returned and no row was added, the form is invisible.
	 */
	public Line step1(Form form) {
		return null;
	};

	@Override
	public String toString() {
		return text;
	};

	public String getText() {
		return text;
	};

	public void setText(String text) {
		this.text = text;
	};

	/** @param shortcut a hint for the user, e.g. a command, on how
	 * to perform this action fast, without e.g. navigating
	 * through the GUI.
	 */
	public void setShortcut(String shortcut) {
		this.shortcut = shortcut;
	};

	/** @see #setShortcut */
	public String getShortcut() {
		return shortcut;
	};
	
	/** @return a transferable for drag'n'drop */
	public Transferable getTransferable() {
		return null;
	};
	
	public File getFileForDragNDrop() {
		return null;
	};

	/**
	 * Defaults to the display text, so renaming an action through setText also changes its ranking
	 * key.
	 */
	public String getRankingKey() {
		return getText();
	};
};
