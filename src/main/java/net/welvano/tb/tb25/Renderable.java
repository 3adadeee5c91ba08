package net.welvano.tb.tb25;

import java.awt.Component;

/**
 * A component together with its placement
 */


public class Renderable {
  /**
   * Never null when built by makeComponentFromJavaX.
   */
  public Component component;
  public String placement; // may be null; options: center, middle, flat
}
