package net.welvano.tb.tb08;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.io.IOException;

import net.welvano.tb.remote.ServerConnection;

/**
	Lädt einen Test vom Server und führt ihn aus.
*/

public class RunRemoteTest {

	ServerConnection serverConnection;

	public RunRemoteTest() {
		serverConnection = new ServerConnection();
	}

	public ServerConnection getServerConnection() {
		return serverConnection;
	}

	/**
	    Ändert den Server, von dem der Test geladen wird.
	 */
	public void setServerConnection(ServerConnection serverConnection) {
		this.serverConnection = serverConnection;
	}

	public static void main(String args[]) throws IOException {
		Errors.setDumpSilentExceptionsToStdErr(true);
		RunRemoteTest test = new RunRemoteTest();
		test.runTest(2);
	}

	/**
	    Lädt den Test mit der angegebenen Nummer und führt ihn aus.
	    
	    @return <b>true</b>, wenn der Test erfolgreich war.
	 */
	public boolean runTest(long nr) throws IOException {
		System.out.println("Running test #" + nr + "...");
		// The test case is loaded from the server and runs with that same connection.
		Tree testCase = Tree.parse(serverConnection.loadSnippet(nr));
		// Returns false instead of throwing on test failures; only loading the snippet can raise
		// IOException.
		return new InterpreterTester(serverConnection).runTest(testCase);
	}

}
