/*
 * Downloads a watch page as text and extracts its title and the list of format-ID and URL pairs.
 * load reads the whole response into one string, closes the stream, then hands the text to
 * parseHtml. parseHtml fills the public fields title and foundVideos, and callers read those
 * fields after it returns. parseHtml can also be called directly with page text.
 */
package ruap.exp.youtube;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeDownloader {
    
    /**
     * Replaced by a new list only once parseHtml finds the URL map, so a parse that throws earlier
     * leaves the previous results in place; title likewise keeps an earlier value when a page has
     * no title meta tag.
     */
    public List<FoundVideo> foundVideos = new ArrayList<FoundVideo>();
    public String title;
    
    public void load(String urlStr) throws YouTubeException, IOException{
        
        System.out.println("Loading "+urlStr);
        
        StringBuffer str = new StringBuffer();
        InputStream stream = new URL(urlStr).openStream();
        try {
          BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
          while(true){
            String line = reader.readLine();
            if(line == null)
              break;
            str.append(line).append("\n");
          }
        } finally {
          // Closed in finally so the connection is released even when reading throws.
          stream.close();
        }
        
        parseHtml(str.toString());
    }
    
    public void parseHtml(String str) throws YouTubeException{
        // These marker checks run before any parsing, so such pages fail with a specific message
        // instead of the generic one below.
        if(str.indexOf("verify-age-thumb") >= 0)
            throw new YouTubeException("Adult video detected");
        if(str.indexOf("das_captcha") >= 0)
            throw new YouTubeException("Captcha found, can't load video");
        
        Matcher titleM = Pattern.compile("<meta\\s+name=\"title\"\\s+content=\"(.*?)\"").matcher(str);
        if(titleM.find()){
            title = titleM.group(1);
        }
                
        // Captures the still-encoded map up to the first ampersand after it, e.g. fmt_url_map=A&x
        // yields A.
        Matcher mapMatcher = Pattern.compile("fmt_url_map=(.*?)&").matcher(str);
        if(!mapMatcher.find())
            throw new YouTubeException("Error locating download URLs");
        String fmtURLmap = 
            URLDecoder.decode(mapMatcher.group(1));
        // After decoding, the map may run on past a literal backslash-u0026 escape; only the text
        // before the first such escape is kept.
        Matcher ampMatcher = Pattern.compile("^(.*?)\\\\u0026").matcher(fmtURLmap);
        if(ampMatcher.find())
            fmtURLmap = ampMatcher.group(1);
        String[] urlsAndIds = fmtURLmap.split(",");
        
        foundVideos = new ArrayList<FoundVideo>(); 
        for(String urlAndId : urlsAndIds){
            String[] uai = urlAndId.split("\\|");
            if(uai.length >= 2){
                FoundVideo fv = new FoundVideo(uai[0], uai[1]);
                foundVideos.add(fv);
            }
        }
    }
}
