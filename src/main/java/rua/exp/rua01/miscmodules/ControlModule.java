/*
 * Offers the fixed softer, louder, exit and homepage commands on every call, and adds the
 * volume-setting action while the input may still lead to "vol".
 */
package rua.exp.rua01.miscmodules;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class ControlModule extends RuaModule {
	public ControlModule() {
		super("Misc Control");
	};	
	
	public void listActions(ListActionsEnv e) {
			e.addCmd("softer", new ASofter(control));
			e.addCmd("louder", new ALouder(control));
			e.addCmd("exit", new AExit());
			e.addCmd("homepage", new AHomepage());
			
			// offer AVol while the input could still be a prefix of "vol"
			String in = e.getLTrimmedInput();
			// Only the first three characters are compared, so "vo" and "vol 80" keep AVol listed
			// while "vox" drops it.
			if ("vol".startsWith(in.substring(0, Math.min(3, in.length())))) {
				e.add(new AVol());
			}
	};
	
	private String getCmd(ListActionsEnv e) {
		String in = e.getLTrimmedInput();
		int p0 = in.indexOf(' ');
		if (p0 >= 0) return in.substring(0, p0);
		else return in;
	};
};
