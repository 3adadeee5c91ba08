/*
 * Services an explorer command gets from its host: the MiniDB, error and message output,
 * directory-change notices, move and copy target lists, and running commands.
 */
package rua.exp.rua16;

import java.io.File;

import net.welvano.tb.tb02.MiniDB;

public interface Commons
{
  public MiniDB getMiniDB();

  public void showError(String error);

  public void println(String s);

  public void directoryChanged(File dir);

  public MRU getMoveTargets();

  public MRU getCopyTargets();

  public void run(ExplorerCmd cmd);
}
