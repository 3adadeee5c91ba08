package prophecy.m.m30;

/**
 * An object that stands for another one, which expand() gives.
 */
public interface Expandable {
  /**
   * Gives the object this one stands for.
   */
  public Object expand();
}
