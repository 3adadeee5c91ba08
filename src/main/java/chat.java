/*
 * Entry point that forwards its arguments to ConversationWindow.main.
 */
import java.io.IOException;

import net.welvano.tb.tb16.ConversationWindow;

public class chat {
    public static void main(String[] args) throws IOException {
        ConversationWindow.main(args);
    }
}
