/*
 * Checks that FindPictures lists only the image files of a folder, sorted by name, and gives an
 * empty list for a missing folder. Also checks that PicViewer, opened with a bare file name,
 * resolves it against the current directory for its window title.
 */
package ma.ma03;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb02.MiniDB;

import org.junit.Assume;
import org.junit.Test;

public class FindPicturesTest {

  @Test
  public void picturesOfAFolderSortedByName() throws Exception {
    File dir = Files.createTempDirectory("FindPicturesTest").toFile();
    // "notes.txt" and the extensionless "gif" must not be listed.
    for (String name : new String[] {"b.png", "a.JPG", "c.jpeg", "notes.txt", "gif"})
      new File(dir, name).createNewFile();
    // A directory named like a picture must be skipped.
    new File(dir, "d.png").mkdir();
    // The upper-case ".JPG" still counts, and the result comes back in name order.
    assertEquals(Arrays.asList(new File(dir, "a.JPG"), new File(dir, "b.png"), new File(dir, "c.jpeg")),
        new FindPictures(dir).listFiles());
    assertEquals(Collections.emptyList(), new FindPictures(new File(dir, "missing")).listFiles());
  }

  /** A bare file name is a picture of the current directory. */
  @Test
  public void viewerShowsPictureGivenByBareName() throws Exception {
    // The viewer opens a window, so the test is skipped without a display.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    // Gives Air a MiniDB in a temporary file before the viewer is built.
    Air.setMiniDB(new MiniDB(File.createTempFile("minidb", ".txt").getPath()));
    File file = new File("FindPicturesTest.png");
    ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
    try {
      PicViewer viewer = new PicViewer(file.getName());
      assertEquals("Pic Viewer - FindPicturesTest.png in " + file.getAbsoluteFile().getParent(), viewer.getTitle());
      viewer.dispose();
    } finally {
      // Runs even when the title assertion fails, so no picture is left in the working directory.
      file.delete();
    }
  }

}
