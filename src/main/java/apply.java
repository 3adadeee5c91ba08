/*
 * Runs a snippet with piped input: after checking that some argument was given, it reads all of
 * stdin and hands both to run.runApply.
 */
import cytaren.util.StreamUtil;

import java.io.IOException;

public class apply {

    public static void main(String[] args) throws IOException {
        
        if(args.length==0) {
            System.out.println("Syntax: apply [<options>] 123. "
                    + "Needs data on 'stdin' (piped in).");
            System.exit(255);
        }
        
        String stdin = StreamUtil.readFully(System.in);
        
        run.runApply(args, stdin);
    }

}
