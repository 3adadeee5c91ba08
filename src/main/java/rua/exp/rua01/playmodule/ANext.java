/*
 * Skips to the next track through the env's control, with no message or form.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class ANext extends Action {
	public ANext() {
		super("Play next track");
	};
	
	public void run(ActionEnv e) {
		e.getControl().next();
	};
};
