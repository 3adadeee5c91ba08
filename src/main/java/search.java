/*
 * Searches snippets for the first argument, prints the number of hits and lists at most the first
 * ten as ID and name. The result is a Lua table indexed from 1, so with 25 hits the loop runs i =
 * 1 to 10.
 */
import cytaren.util.StringUtil;

import java.io.IOException;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetSearch;

import org.luaj.vm2.LuaValue;

public class search {

    public static void main(String[] args) throws IOException {
        
        if(args.length==0) {
            System.out.println("Syntax: search <searchterm>");
            System.exit(255);
        }
        
        // Only the first argument is used, so a multi-word term must be quoted as one argument.
        String searchTerm = args[0];
        
        ServerConnection server = new ServerConnection();
        SnippetSearch search = new SnippetSearch(server);
        
        LuaValue t = search.search(searchTerm);
        
        int n = t.length();
        
        System.out.println(StringUtil.n(n, "snippet")+" found");
        
        for(int i=1;i<=Math.min(10,n);i++) {
            LuaValue item = t.get(i);
            System.out.println("#"+item.get("id").tolong() + " " + item.get("name").tojstring());
        }

    }

}
