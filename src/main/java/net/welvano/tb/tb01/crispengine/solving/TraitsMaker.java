/*
 * Abstract factory whose subclasses produce the list of traits a solver uses; it inherits from
 * PersistentObject.
 */
package net.welvano.tb.tb01.crispengine.solving;

import java.util.List;

import net.welvano.tb.common.PersistentObject;

public abstract class TraitsMaker extends PersistentObject {
	
	public abstract List<Trait> makeTraits();


}
