/*
 * Walks one task through all five stages on the local tasks database. It runs a stored snippet as
 * the executable and asks the user for the feedback.
 */
package net.welvano.tb.tb23;

import java.io.IOException;

import javax.swing.JOptionPane;

import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class TestFiveStages {
    public static void main(String[] args) throws IOException {
        String u = FloraUtil.getLocalDatabasesURL() + ":tasks";
        DatabaseClient db = new DatabaseClient(u, "TestFiveStages");

        try {
            System.out.println("tasks db size: " + db.size());

            FiveStages fs = new FiveStages(db);

            String a = fs.stage1_taskDescription("print hello world", "alex's program");
            // Builds the trigger string "#252", which is stored with stage 2 and run by trigger.
            String ti = makeTriggerForPowerSnippet(252);
            String b = fs.stage2_executable(a, "Use JOptionPane", ti);
            String c = fs.stage3_triggered(b, "triggered", "alex's program");

            // Runs between stages 3 and 4; if it throws, stages 4 and 5 are not written, and the
            // finally block still disconnects.
            trigger(ti);

            String d = fs.stage4_executed(c, "done, no exception", "alex's program");

            int r = JOptionPane.showConfirmDialog(
                null, "Was the hello world message displayed to you?", "Five stages test", JOptionPane.YES_NO_OPTION);

            // Yes gives PlusOne; No or closing the dialog gives MinusOne.
            fs.stage5_feedback(d, r == JOptionPane.YES_OPTION);

            System.out.println("Done with five stages!");
        } finally {
            db.disconnect();
        }
    }

    private static void trigger(String id) throws IOException {
        Runner runner = new Runner(id, new ServerConnection());
        runner.enablePower();
        runner.doIt();
    }

    private static String makeTriggerForPowerSnippet(long id) {
        return "#" + id;
    }
}
