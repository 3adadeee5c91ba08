/*
 * Entry point that ignores its arguments and calls KillBrain.runAndReportInAWT.
 */
import net.welvano.tb.tb16.KillBrain;

public class killbrain {
    public static void main(String[] args) {
        KillBrain.runAndReportInAWT();
    }
}
