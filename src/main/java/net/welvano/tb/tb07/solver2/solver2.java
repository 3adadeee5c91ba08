package net.welvano.tb.tb07.solver2;

import net.welvano.tb.tb01.crispengine.solving.trait_findOutputInInput;

/**
	Ein SolverM mit einer festen Menge von Traits.
*/

public class solver2 extends PersistentSolverM {

	public solver2() {

		// Traits are added in this order: prefix/suffix search first, then character swap, then
		// output-in-input search.
		addTrait(new trait_prefixSuffixAll());
		addTrait(new trait_chartrans());

		// Testet, ob der Output irgendwo im Input vorkommt.
		addTrait(new trait_findOutputInInput());
		
	}

}
