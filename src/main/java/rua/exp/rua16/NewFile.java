/*
 * Command that creates a file by saving empty text to it, then reports its parent directory as
 * changed; its Tree form holds only the path.
 */
package rua.exp.rua16;

import cytaren.util.Errors;
import cytaren.util.FileUtil;
import cytaren.util.Tree;

import java.io.File;

public class NewFile extends ExplorerCmd
{
  private File         file;

  public NewFile(File file)
  {
    this.file = file;
  }

  public void fromTree(Tree tree)
  {
    file = new File(tree.getString(0));
  }

  public Tree toTree()
  {
    return new Tree(this).add(file.getPath());
  }

  public void run()
  {
    try
    {
      FileUtil.saveTextFile(file, "");
      // Skipped if saving throws, since the exception jumps straight to the catch.
      commons.directoryChanged(file.getParentFile());
    }
    catch (Throwable e)
    {
      Errors.add(e);
    }
  }
}
