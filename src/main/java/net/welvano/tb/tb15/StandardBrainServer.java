package net.welvano.tb.tb15;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb18.StartJava;

import prophecy.common.MemoryDir;

/**
 * Brain server making StandardBrains.
 * Has a data directory to store things in.
 */
public class StandardBrainServer extends BrainServer {

  private StandardBrainData data;
  
  public static File getStandardDir() {
    return MemoryDir.get("standardBrain");
  }

  /**
   * Uses the shared standard directory, the same one brain.out lives in.
   */
  public StandardBrainServer(int port, boolean isLocal) throws IOException {
    this(port, getStandardDir(), isLocal);
  }

  public StandardBrainServer(int port, File directory, boolean isLocal) throws IOException {
    super(port, directory);
    data = new StandardBrainData(directory);
    // Needs the superclass fully constructed, since the server comes from getServer().
    data.brainServer = getServer();
    data.isLocal = isLocal;
    // Power commands are allowed only for local brains.
    data.allowPowerCommands = isLocal;
    // Remote calls are enabled only for non-local servers.
    if (!data.isLocal) setAllowRemoteCalls(true);
  }

  // this is the output for the standard brain server

  public static File getBrainOutFile() {
    File dir = getStandardDir();
    return new File(dir, "brain.out");
  }

  public static void startLocalBrain() throws IOException {
    // The started brain's output goes to brain.out in the standard directory.
    StartJava.startJava("localbrain", getBrainOutFile());
  }

  /** only makes the brain, doesn't connect anything */
  @Override
  public AbstractTextBrain makeBrain(File directory, String iAm) {
    // Every brain made here shares this server's single data object.
    return new StandardBrain(directory, iAm, data);
  }

}
