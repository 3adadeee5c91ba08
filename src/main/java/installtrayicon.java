/*
 * Starts the tray icon as a separate background Java process, using the tray icon's VM options
 * plus "trayicon", and sends that process's output to trayicon.out in the trayIcon memory
 * directory.
 */
import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb16.TinyBrainTrayIcon;
import net.welvano.tb.tb18.StartJava;

import prophecy.common.MemoryDir;

public class installtrayicon {

    public static void main(String[] args) throws IOException {
        File dir = MemoryDir.get("trayIcon");
        System.out.println("Starting tray icon in background. Logging to dir: " + dir);
        StartJava.startJava(TinyBrainTrayIcon.vmOptions + " trayicon", new File(dir, "trayicon.out"));
    }

}
