package net.welvano.tb.tb16;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.awt.SystemTray;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import net.welvano.tb.tb15.StandardBrainServer;

import org.junit.Test;

/**
 * The tray icon's ping: happy while the local brain (port 7117) answers, sad when it is gone.
 * Needs a tray host on the display (e.g. trayer under Xvfb), else it is skipped.
 */
public class TinyBrainTrayIconTest {

  @Test
  public void iconFollowsBrain() throws Exception {
    // Skipped on a headless display or where no system tray is offered.
    assumeTrue(!java.awt.GraphicsEnvironment.isHeadless() && SystemTray.isSupported());
    File home = Files.createTempDirectory("TinyBrainTrayIconTest").toFile();
    System.setProperty("user.home", home.getPath()); // autostart entry, memory dir
    StandardBrainServer brain = startBrain(home);
    // The icon pings the fixed port 7117, so the brain has to listen there.
    TinyBrainTrayIcon tray = new TinyBrainTrayIcon();

    // Stopped before the update, so the ping finds no brain.
    brain.getServer().stop();
    call(tray, "updateIcon", false);
    assertFalse(isHappy(tray));

    // Same home, so the restarted brain opens the same memory dir.
    brain = startBrain(home);
    call(tray, "updateIcon", false);
    assertTrue(isHappy(tray));

    brain.getServer().stop();
    call(tray, "exitTinyBrain");
  }

  private StandardBrainServer startBrain(File home) throws Exception {
    StandardBrainServer server = new StandardBrainServer(7117, new File(home, "brain"), true);
    server.start();
    return server;
  }

  private boolean isHappy(TinyBrainTrayIcon tray) throws Exception {
    // Read by reflection; renaming the private field breaks this test.
    Field field = TinyBrainTrayIcon.class.getDeclaredField("isHappy");
    field.setAccessible(true);
    return field.getBoolean(tray);
  }

  /** Runs one of the icon's methods on the event thread, where its own timer calls them too. */
  private void call(final TinyBrainTrayIcon tray, String name, final Object... args) throws Exception {
    // Only no arguments, or one boolean, are mapped; these cover updateIcon and exitTinyBrain.
    final Method method = TinyBrainTrayIcon.class.getDeclaredMethod(name, args.length == 0 ? new Class<?>[0] : new Class<?>[] { boolean.class });
    method.setAccessible(true);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      try {
        method.invoke(tray, args);
      } catch (Exception e) {
        // invokeAndWait rethrows this wrapped in an InvocationTargetException, so the test fails.
        throw new RuntimeException(e);
      }
    }});
  }
}
