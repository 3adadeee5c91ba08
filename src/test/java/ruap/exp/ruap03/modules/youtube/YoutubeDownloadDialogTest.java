/*
 * Exercises YoutubeDownloadDialog against a local SnippetServer that serves watch pages built from
 * files in a temporary videos folder, reached through JVM-wide HTTP proxy settings. Each test
 * writes a title file and a stream file for a video id, then enters its URL. It then polls the
 * dialog's sheet on the event thread until the expected button or label appears. All Swing access
 * goes through invokeAndWait, and the search helpers find buttons and labels by a prefix of their
 * text.
 */
package ruap.exp.ruap03.modules.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prophecy.common.MemoryDir;
import rua.exp.rua01.RuapControl;
import ruap.db.RuaData;
import stubs.SnippetServer;

/** The dialog against the stand-in's www.youtube.com, with the videos folder in a temporary folder. */
public class YoutubeDownloadDialogTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  SnippetServer server;
  File videos;
  YoutubeDownloadDialog dialog;

  @Before public void setUp() throws Exception {
    // Skipped without a display; tearDown still runs and then finds dialog and server null.
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    MemoryDir.setFixedDir(tmp.newFolder("memory").getPath());
    File data = tmp.newFolder("data");
    videos = new File(data, "videos");
    videos.mkdir();
    // Port 0 lets the server pick a free port, which is read back for the proxy settings below.
    server = new SnippetServer(0, data, null, tmp.newFile("magic.jar"));
    server.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    final RuaData ruaData = new RuaData();
    // Downloads are saved here, which is why unknownFormatIsDownloaded looks for its file in the
    // temporary root.
    ruaData.config.setRecentlyBrowsedDir(tmp.getRoot().getPath());
    // Every RuapControl method answers with the same RuaData object.
    final RuapControl control = (RuapControl) Proxy.newProxyInstance(RuapControl.class.getClassLoader(),
        new Class<?>[] { RuapControl.class }, (proxy, method, args) -> ruaData);
    SwingUtilities.invokeAndWait(() -> dialog = new YoutubeDownloadDialog(control));
  }

  @After public void tearDown() throws Exception {
    if (dialog != null)
      SwingUtilities.invokeAndWait(dialog::dispose);
    if (server != null)
      server.stop();
  }

  @Test public void stoppedWorkerLeavesTheNewOneInPlace() throws Exception {
    final int[] counts = new int[2];
    // All steps run in one event-thread task, so no queued event can run between them; the array
    // carries the counts out of the lambda.
    SwingUtilities.invokeAndWait(() -> {
      YoutubeDownloadDialog.DownloadWorker stopped = dialog.new DownloadWorker("http://www.youtube.com/", new ByteArrayOutputStream());
      stopped.cancel.raise();
      dialog.new DownloadWorker("http://www.youtube.com/", new ByteArrayOutputStream());
      // The cancelled worker finishes after its replacement was created, and its done must not
      // remove or replace what the newer worker put in place.
      stopped.done();
      counts[0] = dialog.sheet.getPanel().getComponentCount();
      // The new download still runs, so Enter in the URL field starts nothing.
      dialog.tfURL.postActionEvent();
      counts[1] = dialog.sheet.getPanel().getComponentCount();
    });
    assertEquals(counts[0], counts[1]);
  }

  @Test public void unknownFormatIsDownloaded() throws Exception {
    open("abc", "99.webm");
    SwingUtilities.invokeAndWait(() -> find(AbstractButton.class, "Download").doClick());
    // The expected file name is youtube_, then the id, the format 99 and the extension video.
    waitUntil(() -> new File(tmp.getRoot(), "youtube_abc.99.video").isFile());
  }

  @Test public void failedDownloadCanBeTriedAgain() throws Exception {
    open("gone", "34.flv");
    // Removing the stream file after its format is listed makes the download itself fail.
    new File(videos, "gone.34.flv").delete();
    SwingUtilities.invokeAndWait(() -> find(AbstractButton.class, "Download").doClick());
    waitUntil(() -> find(AbstractButton.class, "Download").isEnabled());
    assertFalse(find(AbstractButton.class, "Stop download").isEnabled());
  }

  @Test public void failedPageShowsItsOwnError() throws Exception {
    load("nosuch");
    waitUntil(() -> find(JLabel.class, "Error: ") != null);
    // The pause and the empty event-thread task give any later update the chance to replace the
    // first error before it is checked.
    Thread.sleep(1000);
    SwingUtilities.invokeAndWait(() -> {});
    assertNotNull(find(JLabel.class, "Error: java.io.FileNotFoundException"));
  }

  /** Offers video id with one stream file and waits for its formats to show. */
  void open(String id, String stream) throws Exception {
    // The title file holds Tone and the stream is 1000 zero bytes.
    Files.write(new File(videos, id + ".title").toPath(), "Tone".getBytes());
    Files.write(new File(videos, id + "." + stream).toPath(), new byte[1000]);
    load(id);
    waitUntil(() -> find(AbstractButton.class, "Download") != null);
  }

  void load(String id) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      dialog.tfURL.setText("http://www.youtube.com/watch?v=" + id);
      dialog.tfURL.postActionEvent();
    });
  }

  /**
   * Evaluates condition on the event thread every 50 ms for up to ten seconds. An exception from
   * it ends the wait as a RuntimeException, and a timeout fails with an AssertionError.
   */
  void waitUntil(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    final boolean[] met = new boolean[1];
    while (System.currentTimeMillis() < end) {
      SwingUtilities.invokeAndWait(() -> {
        try {
          met[0] = condition.call();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
      if (met[0])
        return;
      Thread.sleep(50);
    }
    throw new AssertionError("timed out");
  }

  /** The sheet's first component of this type whose text starts with prefix, or null. */
  <T extends Component> T find(Class<T> type, String prefix) {
    return find(dialog.sheet.getPanel(), type, prefix);
  }

  <T extends Component> T find(Container container, Class<T> type, String prefix) {
    for (Component c : container.getComponents()) {
      String text = c instanceof AbstractButton ? ((AbstractButton) c).getText()
          : c instanceof JLabel ? ((JLabel) c).getText() : null;
      if (type.isInstance(c) && text != null && text.startsWith(prefix))
        return type.cast(c);
      if (c instanceof Container) {
        T found = find((Container) c, type, prefix);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
