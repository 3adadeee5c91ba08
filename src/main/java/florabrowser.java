/*
 * Entry point that forwards its arguments to DatabaseBrowser.main.
 */
import java.io.IOException;

import net.welvano.tb.tb22.DatabaseBrowser;

public class florabrowser {
    public static void main(String[] args) throws IOException {
        DatabaseBrowser.main(args);
    }
}
