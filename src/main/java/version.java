/*
 * Prints the installed version string and, when it differs from the running code's
 * Version.timestamp, appends that timestamp and a warning about two different jars.
 */
import java.io.IOException;

import net.welvano.tb.Version;
import net.welvano.tb.tb16.InstallMagicJar;

public class version {

    public static void main(String[] args) throws IOException {
        
        String installedVersion = InstallMagicJar.getInstalledVersion();
        
        // A null installed version also counts as different and prints as "null / " followed by
        // the timestamp.
        if(!Version.timestamp.equals(installedVersion)) {
            installedVersion += " / " + Version.timestamp + " (you have two different magic.jars...)";
        }
        
        System.out.println(installedVersion);

    }

}
