/*
 * Keeps directory paths as unnamed string children of one tree file, in the order added. Every
 * method reloads the file, and add skips paths already listed.
 */
package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

import prophecy.common.MemoryDir;

public class StandardDirsDB
{
  String file = MemoryDir.getPath("standard-dirs.txt");
  private FileTreePersistence treePersistence = new FileTreePersistence(file);

  public StandardDirsDB()
  {
  }

  public List<String> getStandardDirs()
  {
    return getStandardDirs(treePersistence.load(new Tree()));
  }

  private List<String> getStandardDirs(Tree t)
  {
    List<String> r = new ArrayList<String>();
    for (int i = 0; i < t.namelessChildrenCount(); i++)
    {
      r.add(t.getUnquotedString(i));
    }
    return r;
  }

  public void addStandardDir(String dir)
  {
    Tree t = treePersistence.load(new Tree());
    // The check runs on the same loaded tree that will be stored, so the file is written only when
    // a new path is appended.
    if (!getStandardDirs(t).contains(dir))
    {
      t.addUnquotedString(dir);
      treePersistence.store(t);
    }
  }

  public boolean contains(String dir)
  {
    return getStandardDirs().contains(dir);
  }

  public void dropStandardDir(String dir)
  {
    Tree t = treePersistence.load(new Tree());
    // The file is written only when the directory is actually listed.
    if (getStandardDirs(t).contains(dir))
    {
      t.deleteUnquotedString(dir);
      treePersistence.store(t);
    }
  }

}
