/*
 * Sets the volume to the number typed after "vol"; the shortcut hint names the range 0 to 140.
 */
package rua.exp.rua01.miscmodules;

import cytaren.util.StringUtil;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class AVol extends Action {
	public AVol() {
		super("Set volume");
		setShortcut("vol [0-140]");
	};
	
	public void run(ActionEnv e) {
		String input = e.getLTrimmedInput();
		if (! input.startsWith("vol")) return;
		// For "vol 80" this yields "80"; if the rest is not an integer, nothing changes.
		String volS = input.substring("vol".length()).trim();
		if (StringUtil.isInteger(volS)) {
			e.getControl().setVolume(Integer.parseInt(volS));
		}
	};
};
