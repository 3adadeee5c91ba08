package net.welvano.tb.tb15;

/**
 * No brain answers where one was looked for.
 */
public class NoBrainFoundException extends RuntimeException {

  /**
   * Unchecked, so connect methods can throw it without declaring it.
   */
  public NoBrainFoundException(String message) {
    super(message);
  }

}
