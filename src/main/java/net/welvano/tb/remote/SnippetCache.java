/*
 * In-memory map from snippet id to text with no eviction, so it grows with each distinct snippet
 * stored; every method is synchronized on the instance.
 */
package net.welvano.tb.remote;

import java.util.HashMap;
import java.util.Map;

public class SnippetCache {
    Map<Long, String> map = new HashMap<Long, String>();

    public SnippetCache() {
    }

    public synchronized String get(long id) {
        return map.get(id);
    }

    /**
     * Storing the same id again replaces its text.
     */
    public synchronized void put(long id, String s) {
        map.put(id, s);
    }

    public synchronized boolean has(long id) {
        return map.containsKey(id);
    }
}
