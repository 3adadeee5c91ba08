/*
 * Contract for a console conversation partner: feed input, poll pending output.
 */
package net.welvano.tb.tb11;

public interface TalkBrain {
  
  public String getOutput();
  
  public void processInput(String input);
  
  
}
