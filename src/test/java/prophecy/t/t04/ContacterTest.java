package prophecy.t.t04;

import static org.junit.Assert.*;

import cytaren.util.Tree;

import java.net.ServerSocket;

import org.junit.Test;

import prophecy.common.socket.DialogServer;
import prophecy.common.socket.SocketHandler;
import prophecy.common.socket.TreeCLI;

public class ContacterTest {

	@Test
	public void callJTalksToDialogServer() throws Exception {
		DialogServer server = new DialogServer(new ServerSocket(0), h -> TreeCLI.withStandardCmds().loop(h));
		server.start();
		SocketHandler handler = new Contacter(server.getURL()).callJ();
		assertEquals(new Tree("Bye"), handler.cmd(new Tree("Bye")));
		handler.close();
		server.stop();
	}

}
