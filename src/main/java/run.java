/*
 * Runs a snippet by ID and prints its Lua return value. runApply is shared with apply, which
 * passes piped stdin, while here stdin stays null. Standard options are parsed first and any other
 * argument becomes the snippet ID, the last one winning. A nil result prints nothing.
 */
import java.io.IOException;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.common.StandardOptions;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;

import org.luaj.vm2.LuaValue;

public class run {

    public static void main(String[] args) throws IOException {

        String stdin = null;
        
        if(args.length==0) {
            System.out.println("Syntax: run [<options>] 123");
            System.exit(255);
        }
        
        runApply(args, stdin);        
    }

    public static void runApply(String[] args, String stdin) throws IOException {

        // Stays 0 if every argument is a standard option, in which case the runner is given "#0".
        long snippetID = 0;

        StandardOptions std = new StandardOptions();

        for (String arg : args) {
            if (!std.parseArg(arg)) {
                snippetID = SnippetUtil.parseSnippetID(arg);
            }
        }

        ServerConnection server = new ServerConnection();
        // The flag is always applied here, so a false value explicitly turns offline mode off.
        server.setOfflineMode(std.offline);

        String snippetName = "#" + snippetID;

        Runner runner = new Runner(snippetName, stdin, server);

        if (std.power) {
            runner.enablePower();
        }

        LuaValue returnValue = runner.doIt();

        if (!returnValue.isnil()) {
            System.out.println(LuaUtil.luaToString(returnValue, false));
        }

    }

}
