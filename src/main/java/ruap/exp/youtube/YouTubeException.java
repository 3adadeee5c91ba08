/*
 * Checked exception carrying a message that explains why a page could not yield video URLs.
 */
package ruap.exp.youtube;

public class YouTubeException extends Throwable {
    public YouTubeException(String message){
        super(message);
    }
}
