package net.welvano.tb.tb04;

/**
 * Purpose: Try whether a given thing matches a search query
 */
public interface ThingQuery {
    /**
     * Called once per stored thing by ThingsDBBrain.findAll.
     */
    boolean matches(DBThing t);
}
