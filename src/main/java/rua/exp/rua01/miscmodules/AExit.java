/*
 * Shuts the backend down through the env's control, without building a form.
 */
package rua.exp.rua01.miscmodules;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AExit extends Action{
	public AExit() {
		super("Exit R:U:A:P");
	};
	
	public void run(ActionEnv e) {
		e.getControl().shutdown();
	};
};
