/*
 * Answers queries over a ThingsDB in three steps. It asks a Brain to translate the query text into
 * tree text, builds a ThingQuery object from that tree, and filters every stored thing through it.
 */
package net.welvano.tb.tb04;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.brains.Brain;

/**
 * Purpose: Brain for finding information
 */
public class ThingsDBBrain {
    private ThingsDB db;
    private Brain brain;

    public ThingsDBBrain(ThingsDB db, String questionsDir) {
        this.db = db;
        this.brain = new Brain(questionsDir);
    }

    public List<DBThing> findAll(String query) {
        ThingQuery q = makeQuery(query);
        // Null signals that the query could not be translated; an empty list means it was
        // translated but nothing matched.
        if (q == null) return null;

        List<DBThing> list = new ArrayList<DBThing>();
        // Matches keep the database's insertion order.
        for (DBThing t : db.things) {
            if (q.matches(t)) list.add(t);
        }
        return list;
    }

    private ThingQuery makeQuery(String s) {
        String tree = brain.ask(s);
        // No answer from the brain means no query can be built.
        if (tree == null) return null;
        Tree t = Tree.parse(tree);
        return TreeUtil.treeToObject(ThingQuery.class, t);
    }
}
