/*
 * Binds one MiniDB key so a string is stored as a tree named by the value; an absent key reads as
 * null.
 */
package net.welvano.tb.tb02;

import cytaren.util.Tree;

public class StringEntry {
    private final MiniDB db;
    private final Tree key;

    public StringEntry(MiniDB db, Tree key) {
        this.db = db;
        this.key = key;
    }
    
    public void set(String value) {
        db.set(key, new Tree(value));
    }

    public String get() {
        Tree tree = db.get(key);
        return tree != null ? tree.getName() : null;
    }
}
