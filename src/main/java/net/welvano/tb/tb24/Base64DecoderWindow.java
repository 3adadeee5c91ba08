/*
 * Empty frame that only sets its window title to Base64 Decoder.
 */
package net.welvano.tb.tb24;

import prophecy.common.gui.ProphecyFrame;

public class Base64DecoderWindow extends ProphecyFrame {

  public Base64DecoderWindow() {
    setTitle("Base64 Decoder");
  }

}
