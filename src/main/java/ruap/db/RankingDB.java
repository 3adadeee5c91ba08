/*
 * Maps action ids to ranking strings, stored as named keys of one tree file. get copies every name
 * into a new HashMap, and setRanking loads the tree, overwrites one key and stores it.
 */
package ruap.db;

import cytaren.util.FileTreePersistence;
import cytaren.util.Tree;

import java.util.HashMap;
import java.util.Map;

import prophecy.common.MemoryDir;

public class RankingDB
{
  String file = MemoryDir.getPath("action-rankings.txt");
  private FileTreePersistence treePersistence = new FileTreePersistence(file);

  public RankingDB()
  {
  }

  public Map<String, String> get()
  {
    // A new empty tree is passed as the fallback for load.
    return get(treePersistence.load(new Tree()));
  }

  private Map<String, String> get(Tree t)
  {
    Map<String, String> rankings = new HashMap<String, String>();
    for (String actionId : t.names())
      rankings.put(actionId, t.getUnquotedString(actionId));
    return rankings;
  }

  public void setRanking(String actionId, String ranking)
  {
    // Reloading before each write keeps rankings stored by other calls since the last read.
    Tree t = treePersistence.load(new Tree());
    t.setUnquotedString(actionId, ranking);
    treePersistence.store(t);
  }

}
