package ma.ma03;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class FindPicturesTest {

  @Test
  public void picturesOfAFolderSortedByName() throws Exception {
    File dir = Files.createTempDirectory("FindPicturesTest").toFile();
    for (String name : new String[] {"b.png", "a.JPG", "c.jpeg", "notes.txt", "gif"})
      new File(dir, name).createNewFile();
    new File(dir, "d.png").mkdir();
    assertEquals(Arrays.asList(new File(dir, "a.JPG"), new File(dir, "b.png"), new File(dir, "c.jpeg")),
        new FindPictures(dir).listFiles());
    assertEquals(Collections.emptyList(), new FindPictures(new File(dir, "missing")).listFiles());
  }

}
