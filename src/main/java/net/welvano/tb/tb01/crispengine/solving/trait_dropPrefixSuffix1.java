/*
 * Computes the prefix and suffix shared by all inputs and, if either is non-empty, offers a
 * sol_dropPrefixSuffix built from them as an extractor.
 */
package net.welvano.tb.tb01.crispengine.solving;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.TBUtils;

import tb.sol_dropPrefixSuffix;

public class trait_dropPrefixSuffix1 extends Trait {

	@Override public void run() {
		Script script = makeScript();
		// With a single example the whole input would be both prefix and suffix, so at least two
		// are required.
		if (script.length() < 2) return;
		
		String pre = script.getInput(0);
		String suf = pre;
		// Example: inputs "id:12;" and "id:7;" narrow pre to "id:" and suf to ";".
		for (int i = 1; i < script.length(); i++) {
			pre = TBUtils.commonPrefix(pre, script.getInput(i));
			suf = TBUtils.commonSuffix(suf, script.getInput(i));
		}
		
		if (verbose()) log("input prefix/suffix: " + pre + " " + suf);
		if (pre.length() == 0 && suf.length() == 0) return;
		tryExtractor(new sol_dropPrefixSuffix(pre, suf));
	}

}
