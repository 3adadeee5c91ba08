package net.welvano.tb.tb04;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose: Store / retrieve things as structured, tagged information
 */
public class ThingsDB {
    List<DBThing> things = new ArrayList<DBThing>();
    /**
     * Every added thing shares this one Creator instance.
     */
    Creator creator = new Creator(); // Assume one creator...

    public void add(String contents) {
        things.add(new DBThing(contents, creator));
    }
}
