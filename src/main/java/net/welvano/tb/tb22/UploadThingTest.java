/*
 * Connects to the local brain and uploads one new thing carrying a single pointer. It prints the
 * answer, prints OK when the answer includes a StoredThing, then disconnects.
 */
package net.welvano.tb.tb22;

import net.welvano.tb.tb15.Answers;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;

public class UploadThingTest {
    public static void main(String[] args) {
        BrainClient c = LocalBrain.connect("UploadThingTest");
        Answers answer = c.uploadThing(c.getUserBrain().newThing("TestThing", "a test thing!").setPointer("with", "a pointer! :)"));
        System.out.println(answer);
        if (answer.ofType("StoredThing") != null) System.out.println("OK!");
        c.disconnect();
    }
}
