/*
 * Checks that a user who appears in a group chat is reported exactly once as joining. The test
 * starts a local SnippetServer and sets the JVM-wide HTTP proxy properties to its port, so that
 * UserChatClient's requests reach that server. An S263_UserEnterExitEventGenerator reads the user
 * list through InputEnv and reports entries and exits through OutputEnv into the events list. Each
 * step() call compares the user list at that moment and records events.
 */
package net.welvano.tb.tb23;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.SnippetServer;

public class GroupChatTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** A presence announced in the group chat (stand-in) is reported as a joining user once. */
    @Test
    public void userJoiningFiresOneEvent() throws Exception {
        // Constructed with port 0; the port actually in use is read back with getPort once the
        // server is running.
        SnippetServer server = new SnippetServer(0, folder.newFolder("data"), null, folder.newFile("magic.jar"));
        server.start();
        // http.proxyHost and http.proxyPort are global to the JVM, so every HTTP client in this
        // process is routed to the local server from here on.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            final UserChatClient chat = new UserChatClient();
            final List<String> events = new ArrayList<String>();
            S263_UserEnterExitEventGenerator g = new S263_UserEnterExitEventGenerator(new S263_UserEnterExitEventGenerator.InputEnv() {
                public Set<String> getUserList() throws IOException {
                    return chat.getUserList();
                }
            }, new S263_UserEnterExitEventGenerator.OutputEnv() {
                public void fireNewUserEvent(String user) {
                    events.add("enter " + user);
                }

                public void fireUserGoneEvent(String user) {
                    events.add("exit " + user);
                }
            });
            // The first step runs with only hellobot present; the expected list shows that this
            // step reports nothing.
            chat.botPresence("hellobot");
            g.step();
            chat.botPresence("alice smith");
            g.step();
            // A second step with no change in the user list must not add a second "enter" entry.
            g.step();
            chat.botSay("hellobot", "hello, alice smith :-)");
            assertEquals("[enter alice smith]", events.toString());
        } finally {
            server.stop();
        }
    }
}
