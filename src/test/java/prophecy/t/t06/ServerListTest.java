/*
 * Checks ServerList through a real DialogServer socket. The commands addServer with and without a
 * url, list, and an unknown command each get a single reply line.
 */
package prophecy.t.t06;

import static org.junit.Assert.*;

import cytaren.util.Tree;

import java.net.ServerSocket;

import org.junit.Test;

import prophecy.common.socket.DialogServer;
import prophecy.common.socket.SocketCall;
import prophecy.common.socket.SocketHandler;

public class ServerListTest {

	@Test
	public void addServerAndList() throws Exception {
		// Binding a ServerSocket to port 0 lets the OS choose a free port; getURL reports it
		// later.
		DialogServer server = new DialogServer(new ServerSocket(0), new ServerList());
		server.start();
		// The head of the server URL is the socket address string that SocketCall connects to.
		SocketHandler client = new SocketCall(server.getURL().getHead()).run();
		client.println("addServer(url=\"obj:socket[4711]\")");
		assertEquals("OK, server added", client.readLine());
		client.println("addServer");
		// Without a url argument, the reply is a plain "OK" instead of "OK, server added".
		assertEquals("OK", client.readLine());
		client.println("list");
		// The first entry in the list is the URL added above.
		assertEquals(new Tree("obj:socket[4711]"), Tree.parse(client.readLine()).get(0));
		client.println("frobnicate");
		assertEquals("??? frobnicate", client.readLine());
		client.close();
		server.stop();
	}

}
