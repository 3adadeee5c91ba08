/*
 * Asks the local brain to stop, then polls until it no longer answers, and in every successful
 * case turns the install switch off. It reports the outcome in a dialog. Any failure shows an
 * error dialog and returns false.
 */
package net.welvano.tb.tb16;

import cytaren.util.MultiCoreUtil;

import javax.swing.JOptionPane;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;

/**
 * Stops the local brain and switches it off, so the tray icon doesn't start it again.
 */
public class KillBrain {
  private static int maxWait = 10000;

  public static boolean runAndReportInAWT() {
    try {
      String message = "No brain was running.";
      if (LocalBrain.isThere()) {
        BrainClient client = LocalBrain.connect("KillBrain");
        try {
          OKORError answer = new OKORError(client.sendCmd_block("kill"));
          if (!answer.isOK()) throw new RuntimeException(answer.getError());
        } finally {
          client.disconnect();
        }
        // Here i counts the milliseconds waited. Polls run at i = 0, 500, … 9500 with a sleep
        // after each; if the brain still answers at i = 10000, this throws.
        for (int i = 0; LocalBrain.isThere(); i += 500) {
          if (i >= maxWait) throw new RuntimeException("Brain still there after " + maxWait + " ms");
          MultiCoreUtil.sleep(500);
        }
        message = "Brain killed.";
      }
      InstallSwitch.set(false);
      JOptionPane.showMessageDialog(null, message, "TinyBrain", JOptionPane.INFORMATION_MESSAGE);
      return true;
    } catch (Throwable t) {
      t.printStackTrace();
      JOptionPane.showMessageDialog(null, "Brain kill failed: " + t.toString(), "TinyBrain", JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }
}
