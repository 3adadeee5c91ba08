package net.welvano.tb.tb01.crispengine;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.Example;
import net.welvano.tb.tb01.crispengine.solving.ScriptMaker;

/**
 * A task whose script is ten examples made anew on each call.
 */
public abstract class QuickTask extends CTask {
	
	public QuickTask () {
		// The script maker is set here, so subclasses only supply makeExample.
		scriptMaker = new ScriptMaker() {
			@Override public Script makeScript() {
				Script script = new Script();
				// Each call draws ten new examples, so candidates are checked on fresh data.
				for (int i = 0; i < 10; i++) script.add(makeExample());
				return script;
			}
		};
	}
	
	public abstract Example makeExample ();
}
