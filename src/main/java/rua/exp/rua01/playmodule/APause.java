/*
 * Pauses playback through the env's control and confirms it with a status message.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class APause extends Action {
	public APause() {
		super("Pause");
	};
	
	public void run(ActionEnv e) {
		e.getControl().pause();
		e.message("Playback paused");
	};
};
