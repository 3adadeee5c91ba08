/*
 * Offers the solutions of earlier solved tasks as extractors, but only from tasks that look like
 * parsers, meaning every output in their extended script ends their input.
 */
package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;

public class trait_previousParser extends Trait {

	@Override
	public void run() {
		for (CTask task : solver.previousTasks()) {
			if (!task.solved()) continue;
			if (!isParser(task)) continue;
			
			if (verbose()) log("Trying previous parser: " + task);
			
			tryExtractor(task.solution);
		}
	}

	/**
	 * Example: ("name: Bob", "Bob") passes, while an empty script passes trivially.
	 */
	private boolean isParser(CTask task) {
		Script script = task.makeExtendedScript();
		for (Example ex : script.examples) {
			if (!ex.input.endsWith(ex.output)) return false;
		}
		return true;
	}

}
