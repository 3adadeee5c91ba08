/*
 * Prints a snippet's text to stdout, taking the ID from the last argument only. The server is
 * asked first, and the user's disk cache is consulted only when that load throws IOException; a
 * null from either source gives the not-found message.
 */
import java.io.IOException;

import net.welvano.tb.remote.DiskSnippetCache;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;

public class get {

    public static void main(final String[] args) throws IOException {

        if (args.length == 0) {
            System.out.println("Syntax: get \"#123\", or simply: get 123.");
            System.exit(255);
        }

        long snippetID = SnippetUtil.parseSnippetID(args[args.length - 1]);

        ServerConnection sc = new ServerConnection();
        DiskSnippetCache cache = DiskSnippetCache.getUserCache();

        String text;

        try {
            text = sc.loadSnippet(snippetID);
        }
        catch (IOException e) {
            // then check cache:
            text = cache.get(snippetID);
        }

        if (text == null) {
            System.out.println("Snippet #" + snippetID + " not found (or you're offline).");
        }
        else {
            System.out.print(appendNewLine(text));
        }

    }

    /**
     * A newline is added unless the text already ends in CR or LF, so "abc" prints as "abc\n"
     * while "abc\n" is left unchanged.
     */
    private static String appendNewLine(String text) {
        if (text.endsWith("\r") || text.endsWith("\n")) {
            return text;
        }
        return text + "\n";
    }

}
