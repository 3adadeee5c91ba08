/*
 * Base for persistable explorer commands: the host injects a Commons through setCommons before
 * run(), and subclasses use the protected field.
 */
package rua.exp.rua16;

import net.welvano.tb.common.PersistentObject;

public abstract class ExplorerCmd extends PersistentObject
{
  protected Commons commons;

  public void setCommons(Commons commons)
  {
    this.commons = commons;
  }

  public Commons getCommons()
  {
    return commons;
  }

  public abstract void run();
}
