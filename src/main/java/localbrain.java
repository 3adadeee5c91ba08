/*
 * Prints the memory directory path, then starts a StandardBrainServer on port 7117 with true where
 * centralbrain passes false.
 */
import java.io.IOException;

import net.welvano.tb.tb15.StandardBrainServer;

import prophecy.common.MemoryDir;

public class localbrain {
    public static void main(String[] args) throws IOException {
        System.out.println("TinyBrain dir: " + MemoryDir.get().getPath());
        new StandardBrainServer(7117, true).start();
    }
}
