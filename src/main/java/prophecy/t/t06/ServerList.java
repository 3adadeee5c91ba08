package prophecy.t.t06;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import prophecy.common.socket.ObjectURL;
import prophecy.common.socket.SocketCallable;
import prophecy.common.socket.SocketHandler;

/** Keeps a list of server URLs. Callers get a TreeCLI
    with commands to list the servers and add new ones
    (commands are case insensitive).
**/
public class ServerList implements SocketCallable {
	/**
	 * Shared by every call to this instance, so servers added in one session show up in others.
	 */
	private List<ObjectURL> servers = new ArrayList<>();

	public List<ObjectURL> getServers() { return servers; }

	@Override
	public void takeCall(final SocketHandler handler) {
		// A new CLI is built for each call; only the server list outlives it.
		TreeCLI cli = new TreeCLI();
		cli.addCmd(new Cmd("list") {
			@Override
			public void run(Tree command, SocketHandler handler) {
				handler.println(TreeUtil.objectToTree(servers).toString() );
			}
		});
		cli.addCmd(new Cmd("addServer") {
			@Override
			public void run(Tree command, SocketHandler handler) {
				String url = command.getString("url");
				// An invalid or missing url prints nothing, so TreeCLI answers "OK" anyway.
				if (checkURL(url)) {
					servers.add(new ObjectURL(url));
					handler.println("OK, server added");
				}
			}
		});
		cli.addStandardCmds();
		cli.loop(handler);
	}

	/** Only local socket URLs like obj:socket[4711] are accepted. */
	private boolean checkURL(String url) {
		// Pattern.matches needs the whole string to match, e.g. "obj:socket[4711]" but not
		// "obj:socket[4711]x".
		return url != null && Pattern.matches("obj:socket\\[\\d+\\]", url);
	}
}
