package net.welvano.tb.tb16;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Java 17 has no applet viewer: hosts ComputerChatApplet in a frame. Argument: [say], the applet's parameter.
 */
public class ComputerChatAppletFrame {

  public static void main(final String[] args) {
    ComputerChatApplet applet = new ComputerChatApplet();
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return null; }
      public URL getCodeBase() { return null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) {}
      public String getParameter(String name) {
        return name.equals("say") && args.length != 0 ? args[0] : null;
      }
    });
    applet.init();
    JFrame frame = new JFrame("ComputerChatApplet");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet);
    frame.setSize(500, 400);
    frame.setVisible(true);
    applet.start();
  }

}
