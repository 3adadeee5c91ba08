/*
 * Entry point that forwards its arguments to UpdateMagicJar.main.
 */
import java.io.IOException;

import net.welvano.tb.tb21.UpdateMagicJar;

public class updatemagic {
    
    public static void main(String[] args) throws IOException {
        UpdateMagicJar.main(args);
    }

}
