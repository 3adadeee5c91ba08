/*
 * Holds one format ID and its download URL, as parsed from a watch page.
 */
package ruap.exp.youtube;

public class FoundVideo {
    
    public String formatID;
    public String url;
    
    public FoundVideo(String formatID, String url){
        this.formatID = formatID;
        this.url = url;
    }
}
