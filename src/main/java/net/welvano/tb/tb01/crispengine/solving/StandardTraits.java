package net.welvano.tb.tb01.crispengine.solving;

import cytaren.util.Lizt;

import java.util.List;

/**
 * All traits of this package: listeners first, then the standard functions and the direct
 * guesses, then those that subsolve; the lookup table comes last.
 */
public class StandardTraits extends TraitsMaker {
	
	@Override
	public List<Trait> makeTraits () {
		// The cast on the first element makes the list a List<Trait>. Keep the grouping order
		// given in the class comment when adding traits.
		return Lizt.of((Trait)
				new trait_trySolution(),
				new trait_addFunctionToPool(),
				new trait_adaptSolution(),
				new trait_standardFunctions(),
				new trait_previousSolutions(),
				new trait_const(),
				new trait_scaffolding(),
				new trait_findOutputInInput(),
				new trait_suffixAfterSep(),
				new trait_countThings(),
				new trait_math(),
				new trait_lettershift(),
				new trait_dropPrefixSuffix1(),
				new trait_dropPrefixSuffix2(),
				new trait_previousParser(),
				new trait_useExtractor(),
				new trait_wordByWord(),
				new trait_assoc());
	}
}
