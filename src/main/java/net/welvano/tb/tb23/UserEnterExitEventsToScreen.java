/*
 * Prints chat joins and leaves to standard output forever, polling every 10 s by default. It
 * builds its InputEnv inline over its own UserChatClient instead of RealInputEnv. Events appear
 * only from the second poll on.
 */
package net.welvano.tb.tb23;

import java.io.IOException;
import java.util.Set;

public class UserEnterExitEventsToScreen {
    public static void main(String[] args) {
        final UserChatClient userChat = new UserChatClient();
        S263_UserEnterExitEventGenerator.InputEnv inEnv = new S263_UserEnterExitEventGenerator.InputEnv() {
            @Override
            public Set<String> getUserList() throws IOException {
                return userChat.getUserList();
            }
        };
        S263_UserEnterExitEventGenerator.OutputEnv outEnv = new S263_UserEnterExitEventGenerator.OutputEnv() {
            @Override
            public void fireNewUserEvent(String user) {
                System.out.println("new user: " + user);
            }

            @Override
            public void fireUserGoneEvent(String user) {
                System.out.println("user gone: " + user);
            }
        };

        new S263_UserEnterExitEventGenerator(inEnv, outEnv).run();
    }
}
