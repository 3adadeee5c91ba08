/*
 * Entry point that forwards its arguments to ProgramStarter.main.
 */
import java.io.IOException;

import net.welvano.tb.tb18.ProgramStarter;

public class programstarter {
    public static void main(String[] args) throws IOException {
        ProgramStarter.main(args);
    }
}
