/*
 * Builds the command that starts the tray icon and writes it into the login autostart location for
 * the platform. On Windows this is a batch file; elsewhere it is a desktop entry. Missing folders
 * are created first, and the path is then printed.
 */
package net.welvano.tb.tb21;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb16.TinyBrainTrayIcon;
import net.welvano.tb.tb18.StartJava;

/** Makes the tray icon start at login: a batch file in the Windows Startup folder, else an XDG autostart entry. */
public class PutTBInAutostart {
    public void doIt() throws IOException {
        String cmd = StartJava.makeCommand(TinyBrainTrayIcon.vmOptions + " trayicon");
        File file;
        String contents;
        if (TinyBrainUtils.isWindows()) {
            file = new File(System.getenv("APPDATA"), "Microsoft\\Windows\\Start Menu\\Programs\\Startup\\TinyBrain.bat");
            // start treats its first quoted argument as the window title, which is why "TinyBrain"
            // comes before /min. Batch lines end in CRLF.
            contents = "@start \"TinyBrain\" /min " + cmd + "\r\n";
        } else {
            file = new File(System.getProperty("user.home"), ".config/autostart/tinybrain-trayicon.desktop");
            contents = "[Desktop Entry]\nType=Application\nName=TinyBrain\nComment=TinyBrain tray icon\nExec=" + cmd + "\n";
        }
        // The Startup folder or ~/.config/autostart may not exist yet, so it is created before
        // saving.
        FileUtil.mkdirsForFile(file);
        FileUtil.saveTextFile(file, contents);
        System.out.println("TinyBrain autostart: " + file);
    }
}
