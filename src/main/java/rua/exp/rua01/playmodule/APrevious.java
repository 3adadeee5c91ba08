/*
 * Steps back to the previous track through the env's control, with no message or form.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class APrevious extends Action {
	public APrevious() {
		super("Play previous track");
	};
	
	public void run(ActionEnv e) {
		e.getControl().previous();
	};
};
