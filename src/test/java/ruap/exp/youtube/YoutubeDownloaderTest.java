/*
 * Checks how YoutubeDownloader parses fixed HTML text and loads a local file, with no network
 * access.
 */
package ruap.exp.youtube;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class YoutubeDownloaderTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void watchPageGivesTitleAndStreams() throws YouTubeException {
    YoutubeDownloader downloader = new YoutubeDownloader();
    // The page holds a title meta tag and an encoded format map. Only two streams are expected
    // from it, the first with format 34, so the escaped ampersand and what follows it add no third
    // stream.
    downloader.parseHtml("<meta name=\"title\" content=\"Sine Test\">\n"
        + "<embed flashvars=\"video_id=abc&amp;fmt_url_map=34%7Chttp%3A%2F%2Fv1.example%2Fvideoplayback%3Fitag%3D34%26id%3D1"
        + "%2C5%7Chttp%3A%2F%2Fv1.example%2Fvideoplayback%3Fitag%3D5%2Cbroken\\u0026ignored%7Cx&amp;title=Sine\">");
    assertEquals("Sine Test", downloader.title);
    assertEquals(2, downloader.foundVideos.size());
    assertEquals("34", downloader.foundVideos.get(0).formatID);
    assertEquals("http://v1.example/videoplayback?itag=34&id=1", downloader.foundVideos.get(0).url);
    assertEquals("http://v1.example/videoplayback?itag=5", downloader.foundVideos.get(1).url);
    assertEquals("flv", YoutubeFormats.getFormat("34").extension);
  }

  @Test
  public void loadDecodesUtf8Title() throws Throwable {
    File page = tmp.newFile("watch.html");
    // The file is written as UTF-8 with accented letters and a dash, so the title matches only if
    // load reads the page as UTF-8.
    Files.write(page.toPath(), ("<meta name=\"title\" content=\"Gr\u00fc\u00dfe \u2013 Caf\u00e9\">\n"
        + "fmt_url_map=34%7Chttp%3A%2F%2Fv1.example%2Fv&\n").getBytes(StandardCharsets.UTF_8));
    YoutubeDownloader downloader = new YoutubeDownloader();
    downloader.load(page.toURI().toString());
    assertEquals("Gr\u00fc\u00dfe \u2013 Caf\u00e9", downloader.title);
  }

  @Test(expected = YouTubeException.class)
  public void ageCheckPageIsRefused() throws YouTubeException {
    // The age-check marker makes parsing fail even though the page also has a format map.
    new YoutubeDownloader().parseHtml("<div id=\"verify-age-thumb\"></div> fmt_url_map=34%7Chttp%3A%2F%2Fv1.example%2Fv&");
  }
}
