/*
 * Raises the volume by five on the control passed in, then reports the volume read back, so the
 * message shows what the control accepted.
 */
package rua.exp.rua01.miscmodules;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;
import rua.exp.rua01.RuapControl;

public class ALouder extends Action {
	private RuapControl control;
	public ALouder(RuapControl control) {
		super("Increase volume");
		this.control = control;
	};
	
	public void run(ActionEnv e) {
		control.setVolume(control.getVolume() + 5);
		e.message("Volume increased to " + control.getVolume() + "%");
	};
};
