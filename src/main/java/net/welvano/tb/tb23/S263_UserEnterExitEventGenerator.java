/*
 * Turns repeated snapshots of the chat user list into join and leave events. Each step fetches the
 * current set from InputEnv, compares it with the previous snapshot and reports the differences to
 * OutputEnv. run repeats step forever, waiting delay milliseconds between calls.
 */
package net.welvano.tb.tb23;

import cytaren.util.MultiCoreUtil;

import java.io.IOException;
import java.util.Set;

public class S263_UserEnterExitEventGenerator implements Runnable {
    public int delay = 10000;

    /**
     * Null until the first successful fetch, so the first step only records a baseline and fires
     * nothing.
     */
    private Set<String> lastUserList = null;

    public InputEnv env;
    public OutputEnv outputEnv;

    public S263_UserEnterExitEventGenerator(InputEnv inputEnv, OutputEnv outputEnv) {
        env = inputEnv;
        this.outputEnv = outputEnv;
    }

    @Override
    public void run() {
        for (;;) {
            step();

            MultiCoreUtil.sleep(delay);
        }
    }

    public void step() {
        try {
            Set<String> users = env.getUserList();

            if (lastUserList != null) {
                // new users:
                for (String user : users) {
                    if (!lastUserList.contains(user)) {
                        outputEnv.fireNewUserEvent(user);
                    }
                }

                // good bye!:
                for (String user : lastUserList) {
                    if (!users.contains(user)) {
                        outputEnv.fireUserGoneEvent(user);
                    }
                }
            }

            lastUserList = users;
        } catch (Throwable t) {
            // A failed fetch or handler skips the update below, so the next step compares against
            // the same previous snapshot again.
            t.printStackTrace();
        }
    }

    public static interface InputEnv {
        public Set<String> getUserList() throws IOException;
    }

    public static interface OutputEnv {
        public void fireNewUserEvent(String user);

        public void fireUserGoneEvent(String user);
    }

    public static class RealInputEnv implements InputEnv {
        final UserChatClient userChat = new UserChatClient();

        @Override
        public Set<String> getUserList() throws IOException {
            return userChat.getUserList();
        }
    }
}
