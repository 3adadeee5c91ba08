package ruap.exp.youtube;

import static org.junit.Assert.*;

import org.junit.Test;

public class YoutubeDownloaderTest {

  @Test
  public void watchPageGivesTitleAndStreams() throws YouTubeException {
    YoutubeDownloader downloader = new YoutubeDownloader();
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

  @Test(expected = YouTubeException.class)
  public void ageCheckPageIsRefused() throws YouTubeException {
    new YoutubeDownloader().parseHtml("<div id=\"verify-age-thumb\"></div> fmt_url_map=34%7Chttp%3A%2F%2Fv1.example%2Fv&");
  }
}
