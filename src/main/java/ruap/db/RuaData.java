/*
 * Groups one instance of each settings store, each created when RuaData is constructed.
 */
package ruap.db;

public class RuaData
{

  public StandardDirsDB standardDirs = new StandardDirsDB();
  public RecentFilesDB recentFiles = new RecentFilesDB();
  public ConfigDB config = new ConfigDB();
  public RankingDB ranking = new RankingDB();
  
  public RuaData()
  {
    
  }

}
