package ma.ma03;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Lists the pictures of a directory: the files ImageIO can read, going by their extension.
 */
public class FindPictures {

  private final File dir;

  public FindPictures(File dir) {
    this.dir= dir;
  } //end of ctor()

  /**
   * The pictures sorted by file name; empty, never null, if there are none or the directory can't be read.
   */
  public List<File> listFiles() {
    List<String> suffixes= Arrays.asList(ImageIO.getReaderFileSuffixes());
    List<File> pictures= new ArrayList<File>();
    // null if dir is not a directory or cannot be read.
    File[] files= dir.listFiles();
    if (files!=null) for (File file : files) {
      String name= file.getName();
      // "Photo.JPG" gives "jpg". A name without a dot yields the whole name, which the contains
      // check then rejects.
      String suffix= name.substring(name.lastIndexOf('.')+1).toLowerCase();
      if (file.isFile() && name.contains(".") && suffixes.contains(suffix)) pictures.add(file);
    }
    // Files compare by path; within one directory that is by name.
    Collections.sort(pictures);
    return pictures;
  } //end of listFiles()

} //end of class FindPictures
