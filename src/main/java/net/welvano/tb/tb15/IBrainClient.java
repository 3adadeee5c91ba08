package net.welvano.tb.tb15;

import org.json.JSONArray;

/**
 * Sends commands to the things of a brain.
 */
public interface IBrainClient {

  /**
   * Sends a command to a thing and waits for all its answers.
   */
  Answers sendCmd_block(String thingID, JSONArray cmd);

  /**
   * Ends this client's connection to the brain.
   */
  void disconnect();

}
