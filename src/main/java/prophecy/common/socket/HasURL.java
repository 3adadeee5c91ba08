/*
 * Implemented by objects that can report their own ObjectURL; ObjectURL.get checks this first.
 */
package prophecy.common.socket;

public interface HasURL {

  ObjectURL getURL();

}
