/*
 * Describes one format by its ID, file extension and quality label, as listed in the format table.
 */
package ruap.exp.youtube;

public class YoutubeFormat {
    public String id;
    public String extension;
    public String name;
    
    public YoutubeFormat(String id, String ext, String name){
        this.id = id;
        this.extension = ext;
        this.name = name;
    }
}
