/*
 * Records a task's life cycle as a chain of database entries: description, executable, triggered,
 * executed and feedback. Each stage adds one entry, tags it with its stage number and the client
 * clock in milliseconds, and returns its id. Stages 2 to 5 take the previous stage's id and store
 * it as followsUpOn, so the chain can be walked back from the feedback.
 */
package net.welvano.tb.tb23;

import net.welvano.tb.tb20.DatabaseClient;

public class FiveStages {
    private DatabaseClient db;

    public FiveStages(DatabaseClient db) {
        this.db = db;
    }

    private String add(String type, String desc, int stage) {
        String id = db.add(type, desc);
        db.setPointer(id, "_stage", "" + stage);
        db.setPointer(id, "_created (client time)", "" + System.currentTimeMillis());
        return id;
    }

    public String stage1_taskDescription(String desc, String addedBy) {
        String id = add("TaskDescription", desc, 1);
        db.setPointer(id, "_addedBy", addedBy);
        return id;
    }

    public String stage2_executable(String prevId, String desc, String trigger) {
        String id = add("Executable", desc, 2);
        db.setPointer(id, "followsUpOn", prevId);
        db.setPointer(id, "trigger", trigger);
        return id;
    }

    public String stage3_triggered(String prevId, String desc, String doneBy) {
        String id = add("Triggered", desc, 3);
        db.setPointer(id, "followsUpOn", prevId);
        db.setPointer(id, "_doneBy", doneBy);
        return id;
    }

    public String stage4_executed(String prevId, String desc, String doneBy) {
        String id = add("Executed", desc, 4);
        db.setPointer(id, "followsUpOn", prevId);
        db.setPointer(id, "_doneBy", doneBy);
        return id;
    }

    public String stage5_feedback(String prevId, boolean like) {
        // Feedback has no free text: like gives type PlusOne with desc "+1", otherwise MinusOne
        // with "-1".
        String id = add(like ? "PlusOne" : "MinusOne", like ? "+1" : "-1", 5);
        db.setPointer(id, "followsUpOn", prevId);
        return id;
    }
}
