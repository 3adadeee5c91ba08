package net.welvano.tb.tb16;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;

/**
 * A receiver of commands that makes its answer things in its main brain.
 */
public abstract class SubBrain extends BrainDelegate implements CommandReceiver {

  /**
   * Its answer things are made in mainBrain.
   */
  public SubBrain(AbstractTextBrain mainBrain) {
    super(mainBrain);
  }

}
