/*
 * Runs both prefix/suffix-dropping traits as sub-traits of this one, first trait_dropPrefixSuffix1
 * and then trait_dropPrefixSuffix2.
 */
package net.welvano.tb.tb07.solver2;

import net.welvano.tb.tb01.crispengine.solving.Trait;
import net.welvano.tb.tb01.crispengine.solving.trait_dropPrefixSuffix1;
import net.welvano.tb.tb01.crispengine.solving.trait_dropPrefixSuffix2;

/**
	Führt die Traits aus, die Präfixe/Suffixe finden.
*/
public class trait_prefixSuffixAll extends Trait {

	@Override
	public void run() {
		runSubTrait(new trait_dropPrefixSuffix1());
		runSubTrait(new trait_dropPrefixSuffix2());
	}

}
