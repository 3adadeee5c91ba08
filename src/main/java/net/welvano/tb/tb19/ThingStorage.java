/*
 * Holds an insertion-ordered list of things plus a set of their IDs. A second add with an ID
 * already present is ignored. Lookups by ID go through the inherited getThing rather than this
 * list.
 */
package net.welvano.tb.tb19;

import cytaren.util.Lizt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;

public class ThingStorage extends AbstractTextBrain {
	
	List<Thing> elements = new ArrayList();
	Set<String> ids = new HashSet();
	
	public ThingStorage() {
		super();
	}

	public synchronized void add(Thing thing) {
		if (!ids.contains(thing.id)) {
			elements.add(thing);
			ids.add(thing.id);
		}
	}

	public synchronized void remove(Thing thing) {
		if (thing == null)
			return;
		ids.remove(thing.id);
		// The thing is disposed of after it has left both collections.
		elements.remove(thing);
		thing.disposeOf();
	}

	public synchronized Thing get(String id) {
		return getThing(id);
	}

	public synchronized int size() {
		return elements.size();
	}

	public synchronized List<Thing> list() {
		return new Lizt(elements);
	}

	/**
	 * An unknown ID gives a null thing, which the remove above ignores.
	 */
	public synchronized void remove(String id) {
		remove(getThing(id));
	}

	public boolean contains(String id) {
		return ids.contains(id);
	}
}
