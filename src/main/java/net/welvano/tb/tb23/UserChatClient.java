/*
 * Talks to the group chat's JSON endpoints over HTTP through one ServerConnection. It reads who is
 * present, posts a line as a bot and announces a bot's presence.
 */
package net.welvano.tb.tb23;

import cytaren.util.StringUtil;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import net.welvano.tb.remote.ServerConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChatClient {
    ServerConnection serverConnection = new ServerConnection();

    public Set<String> getUserList() throws IOException {
        String u = "http://chat.example:8080/tb-int/groupchat.json.presences.php";
        JSONObject jsonObject = serverConnection.loadJSONPage(u);
        JSONArray presences = jsonObject.getJSONArray("presences");

        // A TreeSet returns the names sorted, with duplicates merged.
        Set<String> r = new TreeSet<String>();

        for (int i = 0; i < presences.length(); i++) {
            JSONObject presence = presences.getJSONObject(i);

            String name = presence.getString("name");
            r.add(name);
        }

        return r;
    }

    public void botSay(String bot, String line) throws IOException {
        // Both the bot name and the line are URL-encoded so spaces and symbols survive the query
        // string.
        String u = "http://chat.example:8080/tb-int/groupchat.json.botsay.php?name=" + StringUtil.urlEncode(bot) +
            "&line=" + StringUtil.urlEncode(line);

        // The reply is discarded; only a thrown exception reports a problem.
        serverConnection.loadJSONPage(u);
    }

    public void botPresence(String bot) throws IOException {
        String u = "http://chat.example:8080/tb-int/groupchat.json.botpresence.php?name=" + StringUtil.urlEncode(bot);

        serverConnection.loadJSONPage(u);
    }
}
