/*
 * Command that renames a file inside its own directory; its Tree form holds the path then the new
 * name. On success the directory is reported changed; otherwise an error is shown.
 */
package rua.exp.rua16;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.io.File;

public class Rename extends ExplorerCmd
{
  private File         file;
  String               newName;

  public Rename(File file, String newName)
  {
    this.file = file;
    this.newName = newName;
  }

  public Rename()
  {
  }

  public void fromTree(Tree tree)
  {
    file = new File(tree.getString(0));
    newName = tree.getString(1);
  }

  public Tree toTree()
  {
    return new Tree(this).add(file.getPath()).add(newName);
  }

  public void run()
  {
    try
    {
      File dir = file.getParentFile();
      // The new name is resolved against the parent, so /d/a.txt with "b.txt" becomes /d/b.txt;
      // with no parent, the name is taken as a relative path.
      if (file.renameTo(new File(dir, newName)))
        commons.directoryChanged(dir);
      else
        commons.showError("Could not rename " + file.getPath() + "...");
    }
    catch (Throwable e)
    {
      Errors.add(e);
    }
  }

  public String getNewName()
  {
    return newName;
  }

  public File getFile()
  {
    return file;
  }
}
