/*
 * Runs YoutubeDownloader on one fixed watch URL, then prints how many format URLs it found
 * followed by each URL.
 */
package ruap.exp.youtube;

import java.io.IOException;

public class YoutubeTest2 {

  public static void main(String[] args) throws IOException, YouTubeException {
    YoutubeDownloader downloader = new YoutubeDownloader();
    // load throws rather than returning when the page has no URL map, so the count below is
    // printed only on success.
    downloader.load("http://www.youtube.com/watch?v=lOVP7GHJLII&feature=related");
    
    System.out.println("Videos found: "+downloader.foundVideos.size());
    for(FoundVideo fv : downloader.foundVideos){
        System.out.println(fv.url);
    }
  }

}
