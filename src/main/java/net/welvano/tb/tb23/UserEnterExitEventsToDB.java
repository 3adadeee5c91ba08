/*
 * Logs chat joins and leaves to the userEnterExit database forever. Each event becomes a UserEnter
 * or UserExit entry named by the user, with the client time in milliseconds under a time pointer.
 * It uses the generator's default 10 s poll, and the first poll only sets the baseline.
 */
package net.welvano.tb.tb23;

import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

public class UserEnterExitEventsToDB {
    public static void main(String[] args) {
        final DatabaseClient db = FloraUtil.connectToCentral("userEnterExit", "UserEnterExitEventsToDB");
        S263_UserEnterExitEventGenerator.InputEnv inEnv = new S263_UserEnterExitEventGenerator.RealInputEnv();
        S263_UserEnterExitEventGenerator.OutputEnv outEnv = new S263_UserEnterExitEventGenerator.OutputEnv() {
            @Override
            public void fireNewUserEvent(String user) {
                String uid = db.add("UserEnter", user);
                String tp = "" + System.currentTimeMillis();
                db.setPointer(uid, "time", tp);
            }

            @Override
            public void fireUserGoneEvent(String user) {
                String uid = db.add("UserExit", user);
                String tp = "" + System.currentTimeMillis();
                db.setPointer(uid, "time", tp);
            }
        };

        new S263_UserEnterExitEventGenerator(inEnv, outEnv).run();
    }
}
