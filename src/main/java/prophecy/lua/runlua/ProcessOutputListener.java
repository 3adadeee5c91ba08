/*
 * Callback for text chunks that a process-output worker has read and shown.
 */
package prophecy.lua.runlua;

public interface ProcessOutputListener {
  void outputReceived(String line);
}
