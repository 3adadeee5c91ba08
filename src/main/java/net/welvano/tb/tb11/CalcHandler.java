/*
 * Serves HTTP calculation requests: reads input, cmd, debug and expandTables from the query or
 * POST body, runs the command through a new ServerConnection, and replies in plain text. With
 * debug on, the reply is DebugCmd's output as JSON; otherwise it is RunCmd's result string.
 */
package net.welvano.tb.tb11;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;

import net.welvano.tb.remote.DebugCmd;
import net.welvano.tb.remote.DebugOutput;
import net.welvano.tb.remote.RunCmd;
import net.welvano.tb.remote.ServerConnection;

// The actual handler
public class CalcHandler implements HttpHandler {
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = HttpUtil.parseQuery(exchange);
		String text = params.get("input");
		String cmd = params.get("cmd");
		boolean debug = paramIsTrue(params.get("debug"));
		boolean expandTables = paramIsTrue(params.get("expandTables"));
		// The request carries no login, so it gets no user's rights: public snippets only.
		int userId = 0;
		ServerConnection conn = new ServerConnection();
		conn.enableSeeAll(userId);
		if (debug) {
			DebugOutput debugOutput = DebugCmd.debugCmd(cmd, text, conn);
			debugOutput.setExpandTables(expandTables);
			HttpUtil.sendTextPlain(exchange, debugOutput.toJSON().toString());
		} else
			HttpUtil.sendTextPlain(exchange, RunCmd.runCmd(cmd, text, conn));
	}

	/** false for a missing parameter, "false" and "0" */
	public static boolean paramIsTrue(String string) {
		// Any other value counts as true, including an empty one, so "?debug" or "?debug=" turns
		// debugging on, since splitQuery maps both to "".
		return string != null && !string.equals("false") && !string.equals("0");
	}
}
