/*
 * Saves the playlist as unnamed child trees of one file, each holding either a file key or a goto
 * key, next to a named cursor key. get turns the children back into PLEntry objects in order. set
 * rewrites all unnamed children from a list and leaves the named keys in place.
 */
package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.List;

import prophecy.common.MemoryDir;

public class PlaylistDB
{
  String file = MemoryDir.getPath("playlist.txt");
  private FileTreePersistence treePersistence = new FileTreePersistence(file);
  /**
   * Returned by getCursor when no cursor key is stored.
   */
  private final static int defaultCursor = -1;

  public PlaylistDB()
  {
  }

  public List<PLEntry> get()
  {
    return get(getTree());
  }

  private Tree getTree()
  {
    return treePersistence.loadNotNull();
  }

  private List<PLEntry> get(Tree t)
  {
    List<PLEntry> r = new ArrayList<PLEntry>();
    for (int i = 0; i < t.namelessChildrenCount(); i++)
    {
      Tree sub = t.get(i);
      String file = sub.getUnquotedString("file");
      PLEntry e;
      // Children without a file key are read as goto entries.
      if (file != null)
        e = new PLEntry(file);
      else
        e = PLEntry.goTo(sub.getInt("goto"));
      r.add(e);
    }
    return r;
  }

  public void set(List<PLEntry> l)
  {
    Tree t = getTree();
    // Only unnamed children are cleared, so the cursor key survives, and list order becomes child
    // order.
    t.removeUnnamedChildren();
    for (PLEntry e : l)
    {
      if (e.audioFile != null)
      {
        t.add(new Tree().setUnquotedString("file", e.audioFile));
      }
      else
      {
        t.add(new Tree().setInt("goto", e.goToRow));
      }
    }
    treePersistence.store(t);
  }

  public void setCursor(int cursor)
  {
    treePersistence.store(getTree().setInt("cursor", cursor));
  }
  
  public int getCursor()
  {
    return treePersistence.loadNotNull().getInt("cursor", defaultCursor);
  }

}
