package net.welvano.tb.tb16;

import ma.ma01.GUIAppletFrame;

/**
 * Java 17 has no applet viewer: hosts ComputerChatApplet in a frame. Argument: [say], the applet's parameter.
 */
public class ComputerChatAppletFrame {

  public static void main(String[] args) {
    // The args fill the applet's parameter "say". The frame is 500 by 400.
    GUIAppletFrame.host(new ComputerChatApplet(), new String[] {"say"}, args).setSize(500, 400);
  }

}
