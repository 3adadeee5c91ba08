/*
 * Resumes paused playback through the env's control and confirms it with a status message.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AResume extends Action {
	public AResume() {
		super("Resume");
	};
	
	public void run(ActionEnv e) {
		e.getControl().resume();
		e.message("Playback resumed");
	};
};
