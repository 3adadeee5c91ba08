/*
 * Holds a fixed list and, when run, passes the whole list to the solver in a single circulate
 * call; toString shows the list.
 */
package net.welvano.tb.tb01.crispengine.solving;

import java.util.List;

public class trait_fixedObjects extends Trait {
	
	List<Object> objects;
	
	public trait_fixedObjects(List<Object> objects) {
		this.objects = objects;
	}
	
	@Override public void run() {
		// put these objects into circulation.
		solver.circulate(objects);
	}
	
	@Override public String toString() {
		return "trait_fixedObjects " + objects;
	}

}
