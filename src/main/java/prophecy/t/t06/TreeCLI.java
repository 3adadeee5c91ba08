package prophecy.t.t06;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.util.Map;
import java.util.TreeMap;

import prophecy.common.socket.SocketHandler;
import prophecy.t.t03.CaseInsensitiveComparator;

/** 
Command Line Interface using the Tree format instead of the
well-known command line commands.  Has been designed to be
easy and fast to implement.
**/
public class TreeCLI {

	/**
	 * Case-insensitive keys: "help" and "HELP" find the same command, and adding a name differing
	 * only in case replaces the earlier one.
	 */
	Map<String, Cmd> cmds = new TreeMap<>(new CaseInsensitiveComparator());

	public void addCmd(Cmd cmd) {
		cmds.put(cmd.getName(), cmd);
	}

	/** Waits for input, then prints out a reply,
	reads next line, etc. **/
	public void loop(SocketHandler socket) {
		for (;;) {
			String line = socket.readLine();
			// A null line means the peer closed the connection, which ends the loop.
			if (line == null) break;
			Tree command;
			try {
				command = Tree.parse(line);
			} catch (Throwable t) {
				// Bad input only gets a reply; the session continues.
				socket.println(new Tree("Syntax error"));
				continue;
			}
			Cmd cmd = lookupCmd(command);
			if (cmd == null) {
				unknownCommand(socket, command);
				continue;
			}
			try {
				// If there is no output, an "OK" will be printed
				int nPrintedChars = socket.getCharactersSent();
				cmd.run(command, socket);
				if (nPrintedChars == socket.getCharactersSent()) {
					socket.println("OK");
				}
			} catch (ExitLoop e) {
				break;
			} catch (Throwable e) {
				// The error is logged and the loop goes on, so one failing command doesn't end the
				// session.
				Errors.add(e);
				socket.println("Sorry, an internal error occured.");
				continue;
			}
		}
	}

	protected void unknownCommand(SocketHandler socket, Tree command) {
		socket.println("??? " + command.getName());
	}

	public Cmd lookupCmd(Tree command) {
		return cmds.get(command.getName());
	}

	/** Adds commands "Help"/"?" (prints a list of commands) and "Bye". **/
	public void addStandardCmds() {
		// "?" and "Help" are separate entries, so both show in the help list.
		addCmd(new CmdHelp("?"));
		addCmd(new CmdHelp("Help"));
		addCmd(new CmdBye("Bye"));
	}

	public static TreeCLI withStandardCmds() {
		TreeCLI cli = new TreeCLI();
		cli.addStandardCmds();
		return cli;
	}

	/**
	 * Works only inside a command run by loop(); elsewhere the exception just propagates.
	 */
	public static void exitLoop() {
		throw new ExitLoop();
	}

	private static class ExitLoop extends RuntimeException {
	}

	private class CmdBye extends Cmd {
		public CmdBye(String name) {
			super(name);
		}

		@Override
		public void run(Tree command, SocketHandler socket) {
			// Sends its reply before leaving the loop, so the client sees it.
			socket.ok(new Tree("Bye"));
			exitLoop();
		}
	}

	public class CmdHelp extends Cmd {
		public CmdHelp(String name) {
			super(name);
		}

		@Override
		public void run(Tree command, SocketHandler socket) {
			Tree cmds = new Tree();
			// Names come out in case-insensitive order because of the map's comparator.
			for (String name : TreeCLI.this.cmds.keySet() ) {
				cmds.add(new Tree(name) );
			}
			socket.println(new Tree()
			.add("commands", cmds)
			.toString() );
		}
	}
}
