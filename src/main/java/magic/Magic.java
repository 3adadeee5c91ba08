package magic;

import java.io.IOException;

import net.welvano.tb.remote.RunCmd;
import net.welvano.tb.remote.ServerConnection;

/**
 * The plain way to use snippets from Java: perform runs a snippet on an input (through Runner) and
 * gives its result as text; the snippets loaded on the way stay in the cache.
 */
public class Magic {
	/**
	 * One connection is shared by perform and Cache, so both see the same snippet cache.
	 */
	private static final ServerConnection serverConnection = new ServerConnection();
	private static final Cache cache = new Cache();

	public static String perform(long snippetID, String input) throws IOException {
		// "#" + id is the snippet reference form that runCmd takes.
		return RunCmd.runCmd("#" + snippetID, input, serverConnection);
	}

	public static Cache getCache() {
		return cache;
	}

	/** The snippets loaded so far by perform. */
	public static class Cache {
		/** null if the snippet was not loaded yet */
		public String getSnippet(long snippetID) throws IOException {
			// Uncached snippets give null without a load.
			return serverConnection.isCached(snippetID) ? serverConnection.loadSnippet(snippetID) : null;
		}
	}
}
