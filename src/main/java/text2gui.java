/*
 * Entry point that forwards its arguments to Text2GUI2.main.
 */
import java.io.IOException;

import net.welvano.tb.tb25.Text2GUI2;

public class text2gui {

    public static void main(String[] args) throws IOException {
        Text2GUI2.main(args);
    }

}
