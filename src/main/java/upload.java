/*
 * Arguments that parse as snippet IDs choose the snippet to update, and anything else is taken as
 * the user name; the last one of each kind wins. An ID of 0 creates a new snippet of unknown type
 * titled "New snippet", and any other ID replaces that snippet's text.
 */
import cytaren.util.StreamUtil;

import java.io.IOException;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.remote.SnippetTypes;
import net.welvano.tb.remote.SnippetUtil;

/**
 * Uploads text read from stdin to a new or existing snippet, logging in
 * with the user name given on the command line.
 */
public class upload {

    public static void main(String[] args) throws IOException {
        
        // 0 means no ID was given and selects creation of a new snippet.
        long snippetID = 0;
        String userName = null;
        
        for(int i=0;i<args.length;i++) {
            String arg = args[i];
            
            if(SnippetUtil.isSnippetID(arg)) {
                snippetID = SnippetUtil.parseSnippetID(arg);
            }
            else {
                userName = arg;
            }
        }
        
        // Checked before stdin is read, so a missing name fails without waiting for input.
        if(userName==null) {
            System.out.println("Need user name.");
            System.exit(1);
        }
        
        String text = StreamUtil.readFully(System.in);
        
        createOrUpdateSnippet(snippetID, userName, text);
        
    }

    public static void createOrUpdateSnippet(long snippetID, String userName,
            String text) throws IOException {
        
        ServerConnection server = new ServerConnection();
        // A failed auto-login exits with status 1 before any snippet is created or changed.
        if(!server.autoLogin(userName)) {
            System.err.println("No passsword set for " + userName);
            System.exit(1);
        }

        if (snippetID == 0) {
            Snippet snippet = new Snippet("New snippet", text, SnippetTypes.SN_UNKNOWN);
            // The server assigns the new ID, which replaces the 0 so that it can be printed.
            snippetID = server.createSnippet(snippet);
            System.out.println("  Uploaded!!!!");
            System.out.println("  Snippet ID: #" + snippetID);
            String url = "http://snippets.example/" + snippetID;
            
            System.out.println("  URL: " + url);
        }
        else {
            // No result is read back from the update, so the message cannot confirm success.
            server.updateSnippetText(snippetID, text);
            System.out.println("  Snippet #" + snippetID + " (probably) updated!");
        }
        
    }

}
