/*
 * Manual test that starts an interactive bash and shows a window with a text area. Two workers are
 * attached to the same area, one on standard output and one on standard error, so both streams
 * appear together and are also echoed to the console. Nothing is written to bash's input.
 */
package prophecy.lua.runlua;

import cytaren.util.GUIUtil;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RunBashTest {

  public static void main(String[] args) throws IOException {
    // The -i flag makes bash interactive even though its input is a pipe, not a terminal.
    String [] cmd = {
      "bash",
      "-i",
    };

    Process process = new ProcessBuilder(cmd).start();
    // Kills bash when the JVM shuts down so the child does not outlive the test.
    Runtime.getRuntime().addShutdownHook(new Thread() {public void run() { process.destroy(); }});

    JFrame frame = new JFrame();
    frame.setSize(400,400);
    JTextArea textArea = new JTextArea();
    frame.getContentPane().add(new JScrollPane(textArea));

    System.out.println("Showing frame");
    GUIUtil.centerOnScreen(frame);
    GUIUtil.showMainFrame(frame);
    System.out.println("Showing frame");

    // Run Processes

    ProcessOutputToTextAreaWorker outputWorker = 
      new ProcessOutputToTextAreaWorker( textArea,
                                         process,
                                         false);
    outputWorker.dumpToStdOut = true;

    outputWorker.execute();

    // The error-stream worker does not append EXIT; only the standard-output worker does.
    ProcessOutputToTextAreaWorker errorWorker = 
      new ProcessOutputToTextAreaWorker( textArea,
                                         process,
                                         true);
    errorWorker.dumpToStdOut = true;

    errorWorker.execute();

  }
}
