package net.welvano.tb.tb16;

import cytaren.util.Errors;
import cytaren.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb12.LoadingScreen;
import net.welvano.tb.tb18.StartJava;
import net.welvano.tb.tb21.CheckEnvironment;

import prophecy.common.MemoryDir;
import prophecy.common.Prophecy;

/** Download magic.jar from the webserver and save it to disk. This is basically the webstart download mechanism but we do it ourselves. :)
 * Runs in AWT. */
public class InstallMagicJar {
  /** Download magic.jar from the webserver and save it to disk. This is basically the webstart download mechanism but we do it ourselves. :)
   * Runs in AWT. */
  public static void installMagicJarAWT(boolean alwaysUpdate) throws IOException {
    // Downloads only when forced or when no installed magic.jar is detected. Otherwise this method
    // does nothing and shows no UI.
    if (alwaysUpdate || getInstalledVersion() == null) {
      File toFileRaw = MemoryDir.get("magic.jar");

      Prophecy.init();
      LoadingScreen l = new LoadingScreen();
      l.setTitle("Installing TinyBrain");
      l.setActivity("Downloading latest version of magic.jar");
      l.setVisible(true);
      // Download file.
      InputStream is = null;
      try {
        URLConnection urlConnection = new URL("http://downloads.example:8080/webstart/magic.jar").openConnection();
        is = urlConnection.getInputStream();
        // With alwaysUpdate, keep existing file until new download was completely successful.
        File newDownload = new File(toFileRaw + ".new");
        try (FileOutputStream fos = new FileOutputStream(newDownload)) {
          StreamUtil.copy(is, fos);
        }
        // This step is reached only after the copy finished. A failed download throws before the
        // delete, so the old magic.jar stays and only the .new file is affected.
        toFileRaw.delete();
        newDownload.renameTo(toFileRaw);
      } finally {
        // Runs on success and failure alike, so the loading screen never stays open after an
        // error.
        if (is != null) is.close();
        l.dispose();
      }
      // Inspect downloaded file: new version should take effect right away!
      CheckEnvironment env = new CheckEnvironment();
      // Re-reads the environment so the version shown is the one just saved to disk.
      env.checkIt();
      JOptionPane.showMessageDialog(null, "New magic.jar version is: " + env.magicJar.version, "TinyBrain update done", JOptionPane.INFORMATION_MESSAGE);
    }
  }
  
  public static void main(String[] args) {
    try {
      installMagicJarAWT(true);
    } catch (Throwable t) {
      Errors.popup(t);
    }
  }
  
  /** Loads current version number from TB webserver. */
  public static String getLatestVersion() throws IOException {
    // Trimmed so a trailing newline in the response does not enter version comparisons.
    return SnippetUtil.loadPage(new URL("http://downloads.example:8080/webstart/version")).trim();
  }
  
  /** Loads installed version of magic.jar. */
  public static String getInstalledVersion() {
    CheckEnvironment env = new CheckEnvironment();
    env.checkIt();
    // Null means no magic.jar was found. installMagicJarAWT treats that as needing a download.
    return env.magicJar == null ? null : env.magicJar.version;
  }
}
