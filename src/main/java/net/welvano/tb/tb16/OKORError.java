package net.welvano.tb.tb16;

import net.welvano.tb.tb15.Answers;

/**
 * The answer to a command that gives either OK or an Error.
 */
public class OKORError {

  private Answers answers;

  public OKORError(Answers answers) {
    this.answers = answers;
  }

  public boolean isOK() {
    // OK only if an OK answer is among them. An answer with neither OK nor Error is not OK.
    return answers.hasType("OK");
  }

  /**
   * The error message, or null.
   */
  public String getError() {
    // Null when there is no Error answer, even if there is no OK either.
    return answers.isError() ? answers.ofType("Error").desc : null;
  }

}
