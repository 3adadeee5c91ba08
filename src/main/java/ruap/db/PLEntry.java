/*
 * Playlist entry holding either an audio file path or, through goTo, a row number to jump to;
 * PlaylistDB checks audioFile first when saving.
 */
package ruap.db;

import java.io.File;

public class PLEntry
{

  public String audioFile;

  public Integer goToRow;

  public PLEntry(File audioFile)
  {
    this.audioFile = audioFile.getPath();
  }

  public PLEntry(String audioFile)
  {
    this.audioFile = audioFile;
  }

  public PLEntry()
  {

  }

  public static PLEntry goTo(int row)
  {
    PLEntry e = new PLEntry();
    e.goToRow = row;
    return e;
  }

}
