package net.welvano.tb.tb11;

import cytaren.util.Errors;

import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * The standard stand-alone way of communicating with a TalkBrain.
 * Intended for testing!
 */
public class Talk {

  public static void main(String[] args) {
    new Talk().run();
  }

  public void run() {
    Errors.setDumpSilentExceptionsToStdErr(true);
    makeBrain();
    // One Scanner for the whole run, so the lines it has read ahead are not lost.
    Scanner scanner = new Scanner(System.in);
    // Brain output is printed before each prompt, so the reply to a line appears on the next loop.
    while (!exit) {
      String output = brain.getOutput();
      if (output != null) System.out.println(output);
      System.out.print("Talk> ");
      String input;
      try {
        input = scanner.nextLine();
      } catch (NoSuchElementException e) {
        break;
      }
      try {
        processInput(input);        
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
  }

  TalkBrain brain;  
  
  private void makeBrain() {
    brain = new DummyBrain();
  }
  
  private void processInput(String input) {
    // The exit word still goes to the brain before the loop stops.
    if (input.equals("exit") || input.equals("bye")) exit  = true;
    brain.processInput(input);
  }

  private boolean exit;
}
