/*
 * Starts a StandardBrainServer on port 7117, passing false where localbrain passes true.
 */
import java.io.IOException;

import net.welvano.tb.tb15.StandardBrainServer;

public class centralbrain {
    public static void main(String[] args) throws IOException {
        new StandardBrainServer(7117, false).start();
    }
}
