/*
 * Base Commons that leaves MiniDB access, error display and printing to subclasses and supplies
 * no-op or empty defaults for the rest. run() is where a command receives its Commons before
 * executing.
 */
package rua.exp.rua16;

import java.io.File;

import net.welvano.tb.tb02.MiniDB;

public abstract class AbstractCommons implements Commons
{
  @Override
  public abstract MiniDB getMiniDB();

  @Override
  public abstract void showError(String error);

  @Override
  public abstract void println(String s);

  @Override
  public void directoryChanged(File dir)
  {
  }

  @Override
  public MRU getMoveTargets()
  {
    // A new empty MRU on each call, so nothing is remembered between calls.
    return new MRU();
  }

  @Override
  public MRU getCopyTargets()
  {
    return new MRU();
  }

  @Override
  public void run(ExplorerCmd cmd)
  {
    // Must precede run(), since commands reach their host through the commons field.
    cmd.setCommons(this);
    cmd.run();
  }
}
