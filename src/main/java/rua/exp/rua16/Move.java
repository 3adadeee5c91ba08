/*
 * Command that moves a file into a target directory under its current name by renaming it. Its
 * Tree form holds the file path then the target directory. On success both directories are
 * reported changed and a message is printed; otherwise an error is shown.
 */
package rua.exp.rua16;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.io.File;

public class Move extends ExplorerCmd
{
  private File         file;
  private File         targetDir;

  public Move(File file, File targetDir)
  {
    this.file = file;
    this.targetDir = targetDir;
  }

  public Move()
  {
  }

  public void fromTree(Tree tree)
  {
    file = new File(tree.getString(0));
    targetDir = new File(tree.getString(1));
  }

  public Tree toTree()
  {
    return new Tree(this).add(file.getPath()).add(targetDir.getPath());
  }

  public void run()
  {
    try
    {
      // Moving /a/x.txt to /b targets /b/x.txt.
      File nue = new File(targetDir, file.getName());
      if (file.renameTo(nue))
      {
        commons.directoryChanged(file.getParentFile());
        commons.directoryChanged(targetDir);
        // The size is read from the new location, after the move.
        commons.println(file.getPath() + " moved to " + nue.getPath() + " ("
            + nue.length() + " bytes).");
      }
      else
        commons.showError("Could not move " + file.getPath() + " to "
            + nue.getPath() + "...");
    }
    catch (Throwable e)
    {
      // Exceptions go to Errors instead of propagating to the caller of run().
      Errors.add(e);
    }
  }

  public File getTargetDir()
  {
    return targetDir;
  }
}
