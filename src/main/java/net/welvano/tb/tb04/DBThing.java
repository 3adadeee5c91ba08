/*
 * A stored thing: its text, its creator, the time it was created and a list of further things
 * attached as comments.
 */
package net.welvano.tb.tb04;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Purpose: Data structures to represent things in ThingsDB
 */
public class DBThing {
    String contents;
    Creator creator;
    Date creationDate;
    /**
     * Starts empty.
     */
    List<DBThing> comments = new ArrayList<DBThing>();

    public DBThing(String contents, Creator creator) {
        this.contents = contents;
        this.creator = creator;
        // Set to the moment of construction.
        creationDate = new Date();
    }
}
