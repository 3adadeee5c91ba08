/*
 * Entry point that forwards its arguments to PicViewer.main.
 */
import ma.ma03.PicViewer;

public class picviewer {

    public static void main(String[] args) {
        PicViewer.main(args);
    }

}
