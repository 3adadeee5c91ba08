/*
 * Fixed lookup table from format ID to file extension and quality label, searched in order by
 * getFormat.
 */
package ruap.exp.youtube;

public class YoutubeFormats {

    static YoutubeFormat[] formats = {
        format("13", "3gp", "Low Quality"),
        format("17", "3gp", "Medium Quality"),
        format("36", "3gp", "High Quality"),
 
        format("5", "flv", "Low Quality"),
        format("6", "flv", "Low Quality"),
        format("34", "flv", "High Quality (320p)"),
        format("35", "flv", "High Quality (480p)"),
 
        format("18", "mp4", "High Quality (480p)"),
        format("22", "mp4", "High Quality (720p)"),
        format("37", "mp4", "High Quality (1080p)")
    };
    
    private static YoutubeFormat format(String id, String extension, String name){
        return new YoutubeFormat(id, extension, name);
    }
    
    /**
     * Compares IDs as strings with equals, so "5" matches but "05" does not. It returns the first
     * matching entry, or null for an unknown ID. A null id also gives null, because equals(null)
     * is false for every entry.
     */
    public static YoutubeFormat getFormat(String id){
        for(YoutubeFormat format : formats){
            if(format.id.equals(id))
                return format;
        }
        return null;
    }
}
