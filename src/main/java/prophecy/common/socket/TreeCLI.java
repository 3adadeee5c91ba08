/*
 * Runs a read-eval loop over a SocketHandler: each line is parsed as a Tree, its name picks a
 * registered Cmd case-insensitively, and the command writes its own reply. Commands sit in a
 * TreeMap keyed by name, so a later command with an equal name replaces the earlier one, and help
 * lists the names in sorted order. The loop ends at end of stream or when a command calls
 * exitLoop.
 */
package prophecy.common.socket;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import prophecy.common.CaseInsensitiveComparator;

/**
 * A minimal Tree-CLI.
 */
public class TreeCLI {

	Map<String, Cmd> cmds = new TreeMap(new CaseInsensitiveComparator());

	public void addCmd(Cmd cmd) {
		cmds.put(cmd.getName(), cmd);
	}

	/**
	 * Loop accepting commands.
	 */
	public void loop(SocketHandler handler) {
		while (true) {
			// Read the command, exit at end of stream.
			String s = handler.readLine();
			if (s == null)
				break;

			Tree request;
			try {
				request = Tree.parse(s);
			} catch (Throwable e) {
				// A line that fails to parse gets a syntax-error reply, and the loop reads the
				// next line.
				handler.println(new Tree("Syntax error"));
				continue;
			}

			Cmd cmd = lookupCmd(request);
			if (cmd == null) {
				unknownCommand(handler, request);
				continue;
			}

			try {
				// If the command wrote nothing, the character count is unchanged and a plain OK is
				// sent for it; a command that prints "x" raises the count by 2, so no OK is added.
				int n = handler.getCharactersSent();
				cmd.run(request, handler);
				if (n == handler.getCharactersSent())
					handler.println("OK");
			} catch (ExitLoop ok) {
				break;
			} catch (Throwable e) {
				Errors.add(e);
				handler.println("Sorry, an internal error occured.");
			}
		}
	}

	protected void unknownCommand(SocketHandler handler, Tree request) {
		handler.println(new Tree("???", request.getName()));
	}

	public Cmd lookupCmd(Tree request) {
		return cmds.get(request.getName());
	}

	public void addStandardCmds() {
		addCmd(new CmdHelp("?"));
		addCmd(new CmdHelp("Help"));
		addCmd(new CmdBye("Bye"));
	}

	public static TreeCLI withStandardCmds() {
		TreeCLI cli = new TreeCLI();
		cli.addStandardCmds();
		return cli;
	}

	public void addCmds(List<Cmd> cmdList) {
		for (Cmd cmd : cmdList)
			addCmd(cmd);
	}

	public static void exitLoop() {
	  // Only ends the loop when thrown from inside a command that loop runs; elsewhere the
	  // exception reaches the caller.
	  throw new ExitLoop();
  }

	private static class ExitLoop extends RuntimeException {
	}

	private class CmdBye extends Cmd {
		public CmdBye(String name) {
			super(name);
		}

		public void run(Tree request, SocketHandler handler) {
			// Replies before exiting, so the client gets its OK with Bye before the loop ends; the
			// connection itself is not closed here.
			handler.ok(new Tree("Bye"));
			exitLoop();
		}
	}

	public class CmdHelp extends Cmd {

		public CmdHelp(String name) {
			super(name);
		}

		public void run(Tree request, SocketHandler handler) {
			Tree commands = new Tree();
			for (String key : cmds.keySet())
				commands.add(new Tree(key));
			// The reply is a tree with a commands child listing every registered name, aliases
			// such as ? and Help included.
			handler.println(new Tree().add("commands", commands).toString());
		}

	}

}
