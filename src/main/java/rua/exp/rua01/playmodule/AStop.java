/*
 * Stops playback via the control's manualStop and confirms it with a status message.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AStop extends Action {
	public AStop() {
		super("Stop");
	};
	
	public void run(ActionEnv e) {
		e.getControl().manualStop();
		e.message("Playback stopped");
	};
};
