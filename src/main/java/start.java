/*
 * Entry point that forwards its arguments to TBStartScreen.main.
 */
import java.io.IOException;

import net.welvano.tb.tb17.TBStartScreen;

public class start {

    public static void main(String[] args) throws IOException {
        TBStartScreen.main(args);
    }

}
