/*
 * Keeps file paths as unnamed string children of one tree file, oldest first and newest last,
 * capped at maxSize entries. Every method reloads the file.
 */
package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

import prophecy.common.MemoryDir;

public class RecentFilesDB
{
  String file = MemoryDir.getPath("recent-files.txt");
  private FileTreePersistence treePersistence;
  int maxSize = 100;

  public RecentFilesDB()
  {
    treePersistence = new FileTreePersistence(file);
  }

  public List<String> get()
  {
    return get(treePersistence.load(new Tree()));
  }

  private List<String> get(Tree t)
  {
    List<String> r = new ArrayList<String>();
    for (int i = 0; i < t.namelessChildrenCount(); i++)
    {
      r.add(t.getUnquotedString(i));
    }
    return r;
  }

  public void addFile(String file)
  {
    Tree t = treePersistence.load(new Tree());
    // Deleting before adding moves an already listed path to the end instead of listing it twice.
    t.deleteUnquotedString(file);
    t.addUnquotedString(file);
    // Each add grows the list by at most one, so dropping index 0, the oldest, restores the cap.
    // For example, 100 entries plus a new path gives 101, and the first is removed.
    if (t.namelessChildrenCount() > maxSize)
      t.remove(0);
    treePersistence.store(t);
  }

  public boolean contains(String file)
  {
    return get().contains(file);
  }

  public void dropFile(String file)
  {
    Tree t = treePersistence.load(new Tree());
    // The file is written only when the path is actually listed.
    if (get(t).contains(file))
    {
      t.deleteUnquotedString(file);
      treePersistence.store(t);
    }
  }

}
