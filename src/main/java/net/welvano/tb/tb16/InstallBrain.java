/*
 * Makes sure a local brain is running by launching one if none answers, then polling until it
 * responds, and records success in InstallSwitch. Both public entry points share runImpl and isOn:
 * runAndReportInAWT reports with dialogs and returns a boolean, while runAndReturnMessage returns
 * text instead. That text is empty when a brain was already running, and either result skips the
 * switch in that case.
 */
package net.welvano.tb.tb16;

import cytaren.util.MultiCoreUtil;

import java.io.IOException;

import javax.swing.JOptionPane;

import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.StandardBrainServer;
import net.welvano.tb.tb18.StartJava;

public class InstallBrain {
  /**
   * Total polling budget in ms for isOn; with 500 ms steps this gives 20 checks.
   */
  private static int maxWait = 10000;

  public static void main(String[] args) {
    runAndReportInAWT();
  }
  
  private static void runImpl() throws IOException {
    InstallMagicJar.installMagicJarAWT(false);  // just get magic from cache if we have one already, no point in re-downloading it.
    StartJava.startJava("localbrain", StandardBrainServer.getBrainOutFile());
  }

  
  public static boolean runAndReportInAWT() {
    try {
      // An already running brain counts as success without touching the install switch.
      if (LocalBrain.isThere()) return true;
      runImpl();
      // A brain that never answers is turned into an exception so that the catch block reports it
      // like any other failure.
      if (!isOn()) throw new RuntimeException("Unknown reason");
      else {
        // TB is on - persist the fact!
        InstallSwitch.set(true);

        // End result of installation - let the user know.
        JOptionPane.showMessageDialog(null, "Brain powered up! :)", "TinyBrain", JOptionPane.INFORMATION_MESSAGE);
        return true;
      }
    } catch (Throwable t) {
      // Any error, including one from runImpl, ends in an error dialog and false.
      t.printStackTrace();
      JOptionPane.showMessageDialog(null, "Brain installation failed: " + t.toString(), "TinyBrain", JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }
  
  public static String runAndReturnMessage() {
    try {
      if (LocalBrain.isThere()) return "";
      runImpl();
      if (!isOn()) return "Brain power-up failed - unknown reason";
      else {
        InstallSwitch.set(true);
        return "Brain power-up succeeded";
      }
    } catch (Throwable t) {
      t.printStackTrace();
      return "Brain power-up failed: " + t.toString();
    }
  }

  private static boolean isOn() {
    // i takes the values 0, 500, …, 9500, so there are 20 iterations, each sleeping 500 ms before
    // checking, which is about 10 s at most.
    for (int i=0; i<maxWait; i+=500) {
      MultiCoreUtil.sleep(500);
      System.out.println("wait " + i);
      if (LocalBrain.isThere()) return true;
    }
    return false;
  }
}
