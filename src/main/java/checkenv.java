/*
 * Entry point that forwards its arguments to CheckEnvironment.main.
 */
import java.io.IOException;

import net.welvano.tb.tb21.CheckEnvironment;

public class checkenv {

    public static void main(String[] args) throws IOException {
        CheckEnvironment.main(args);
    }

}
