package prophecy.m.m30;

/**
 * Takes a stream of objects, one at a time.
 */
public interface Feedable {
  /**
   * Gets the next object of the stream; one call per object.
   */
  public void feed(Object obj);
}
