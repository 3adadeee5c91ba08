/*
 * Commons plus a hook through which the host adds popup menu entries for a file or directory.
 */
package rua.exp.rua16;

import java.io.File;

import javax.swing.JPopupMenu;

public interface ExplorerCommons extends Commons
{
  public void addMenuItemsForFileOrDir(JPopupMenu m, File f);
}
