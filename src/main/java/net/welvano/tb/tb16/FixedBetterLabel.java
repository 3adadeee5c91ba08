package net.welvano.tb.tb16;

import java.awt.Dimension;

import prophecy.common.gui.JBetterLabel;

/** Label whose minimum size is calculated once and then cached. */
public class FixedBetterLabel extends JBetterLabel {
  Dimension cachedMinimumSize;
  
  public FixedBetterLabel(String text) {
    super(text);
  }

  @Override
  public Dimension getMinimumSize() {
    // Computed on the first call only. Later text or font changes do not alter the minimum size.
    if (cachedMinimumSize != null) return cachedMinimumSize;
    cachedMinimumSize = super.getMinimumSize();
    return cachedMinimumSize;
  }
}
