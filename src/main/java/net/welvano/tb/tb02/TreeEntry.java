/*
 * Binds one MiniDB key so a tree can be read, written, or read with a fallback, each call going
 * straight to the store.
 */
package net.welvano.tb.tb02;

import cytaren.util.Tree;

public class TreeEntry {
    private final MiniDB db;
    private final Tree key;

    public TreeEntry(MiniDB db, Tree key) {
        this.db = db;
        this.key = key;
    }
    
    public void set(Tree value) {
        db.set(key, value);
    }

    public Tree get() {
        return db.get(key);
    }

    public Tree get(Tree def) {
        return db.get(key, def);
    }
}
