/*
 * Entry point that hands its arguments straight to the tray icon's main method.
 */
import java.io.IOException;

import net.welvano.tb.tb16.TinyBrainTrayIcon;

public class TinyBrain {

    public static void main(String[] args) throws IOException {
        TinyBrainTrayIcon.main(args);
    }

}
