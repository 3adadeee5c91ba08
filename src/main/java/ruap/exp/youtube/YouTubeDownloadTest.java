/*
 * Fetches a converter page for one fixed watch URL and prints its response to standard output line
 * by line, decoding it as UTF-8. A read failure prints a message naming the URL to standard error
 * and then rethrows.
 */
package ruap.exp.youtube;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class YouTubeDownloadTest {

  public static void main(String[] args) throws IOException {
    // The watch URL is URL-encoded because it travels as the value of a query parameter inside the
    // outer URL.
    String url = "http://www.youtube-mp3.org/?youtube-url="+URLEncoder.encode("http://www.youtube.com/watch?v=lOVP7GHJLII");
    URL urlobj = new URL(url);

    try {
      InputStream stream = urlobj.openStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
      
      while(true){
        String line = reader.readLine();
        if(line == null)
          break;
        System.out.println(line);
        
      }
      
      stream.close();
    } catch (IOException e) {
      System.err.println(
          "What the ---? An IO exception occurred while I "
          + "was trying to load: " + urlobj);
      // Rethrown so main still ends with the exception after the message is printed.
      throw e;
    }


  }


}
