/*
 * Stores settings as named keys in one tree file: volume, main window bounds and maximized flag,
 * split position, recently browsed directory and last YouTube URL. Each getter reloads the tree
 * through the persistence object. Each setter loads it, changes one key and stores the whole tree
 * again. No tree is cached in this object between calls, so values written by one call are visible
 * to the next.
 */
package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.awt.Rectangle;

import prophecy.common.MemoryDir;

import ruap.util.RuapUtil;

public class ConfigDB
{
  String file = MemoryDir.getPath("config.txt");
  private FileTreePersistence treePersistence;
  /**
   * Returned by getVolume when no volume key has been stored.
   */
  public final int defaultVolume = 50;

  public ConfigDB()
  {
    treePersistence = new FileTreePersistence(file);
  }

  public int getVolume()
  {
    return getTree().getInt("volume", defaultVolume);
  }

  public void setVolume(int volume)
  {
    treePersistence.store(getTree().setInt("volume", volume));
  }

  private Tree getTree()
  {
    return treePersistence.loadNotNull();
  }

  public Rectangle getMainWindowBounds()
  {
    // Only calls to setMainWindowBounds with maximized false write this entry, so it holds the
    // last non-maximized bounds.
    return RuapUtil.treeToRect(getTree().get("mainWindowBounds"));
  }

  public void setMainWindowBounds(Rectangle bounds, boolean maximized)
  {
    Tree t = getTree();
    // the maximized flag is always stored; the normal bounds are kept from the last non-maximized state.
    t.setBool("mainWindowMaximized", maximized);
    // obviously if we are maximized, our current bounds are not interesting.
    if (!maximized)
      t.set("mainWindowBounds", RuapUtil.rectToTree(bounds));
    // One store covers both the flag and the bounds change made to the same loaded tree.
    treePersistence.store(t);
  }

  public boolean getMainWindowMaximized()
  {
    return getTree().getBool("mainWindowMaximized", false);
  }

  public void setMainWindowSplit(float split)
  {
    treePersistence.store(getTree().setFloat("mainWindowSplit", split));
  }

  public float getMainWindowSplit()
  {
    // Defaults to 0.5 when no split has been saved.
    return getTree().getFloat("mainWindowSplit", 0.5f);
  }

  public String getRecentlyBrowsedDir()
  {
    // Passes null as the fallback, unlike getLastYouTubeURL, which uses the overload without one.
    return getTree().getUnquotedString("recentlyBrowsed", null);
  }

  public void setRecentlyBrowsedDir(String dir)
  {
    treePersistence.store(getTree().setUnquotedString("recentlyBrowsed", dir));
  }

  public String getLastYouTubeURL()
  {
    return getTree().getUnquotedString("lastYouTubeURL");
  }

  public void setLastYouTubeURL(String youTubeURL)
  {
    treePersistence.store(getTree().setUnquotedString("lastYouTubeURL", youTubeURL));
  }

}
