/*
 * Finds a template by replacing the input inside each output with "{!}". When every example yields
 * the same template, it tries sol_scaffold with that template.
 */
package net.welvano.tb.tb01.crispengine.solving;

import java.util.HashSet;
import java.util.Set;

import net.welvano.tb.common.Script;

import tb.sol_scaffold;

public class trait_scaffolding extends Trait {

	public void run() {
		
		Script script = makeScript();
		
		Set<String> patterns = new HashSet<String>();
		for (Example e : script.examples) {
			// Example: ("x", "[x]") and ("y", "[y]") both give "[{!}]".
			String patt = e.output.replace(e.input, "{!}");
			patterns.add(patt);
		}
		
		// Differing templates, or an empty script with none, stop the trait.
		if (patterns.size() != 1) return;
		String pattern = patterns.iterator().next();
		
		if (verbose()) log("pattern found: " + pattern);
		
		trySolution(new sol_scaffold(pattern));
	}

}
