/*
 * Small demo that stores two things, asks a ThingsDBBrain for those matching a query text, and
 * prints either the matches or a note to check the questions directory.
 */
package net.welvano.tb.tb04;

import cytaren.util.StringUtil;

import java.util.List;

/**
 * Purpose: Just a really simple test case
 */
public class DBTest {

    public static void main(String[] args) {
        String questionsDir = "memory/b.thingsdbtest";
        ThingsDB db = new ThingsDB();
        db.add("Type: Blog entry\nText: Hello world!");
        db.add("Type: Something else\nText: I'm not a blog entry...");

        // The brain has to translate the query text before any thing can be matched.
        ThingsDBBrain brain = new ThingsDBBrain(db, questionsDir);
        List<DBThing> result = brain.findAll("Type: Blog entry");
        // Null means the query could not be translated, not that nothing matched.
        if (result == null) {
            System.out.println("Could not execute query... please check for open questions in " + questionsDir);
        } else {
            System.out.println(StringUtil.n(result.size(), "thing") + " found:");
            for (DBThing t : result) System.out.println("---\n" + t.contents);
        }
    }
}
