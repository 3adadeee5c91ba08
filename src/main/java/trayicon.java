/*
 * Entry point that forwards its arguments to TinyBrainTrayIcon.main, as the TinyBrain class does.
 */
import java.io.IOException;

import net.welvano.tb.tb16.TinyBrainTrayIcon;

public class trayicon {
    public static void main(String[] args) throws IOException {
        TinyBrainTrayIcon.main(args);
    }
}
