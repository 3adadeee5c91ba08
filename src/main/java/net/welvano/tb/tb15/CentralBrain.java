package net.welvano.tb.tb15;

import cytaren.util.FileUtil;

import java.io.IOException;

import prophecy.common.MemoryDir;

/**
 * The central brain server. Its address is read from the file "centralbrain" in the memory
 * directory, as "host" or "host:port"; without the file it is localhost:7117.
 */
public class CentralBrain {

  public static BrainClient connect(String iAm) {
    String address;
    try {
      address = FileUtil.loadTextFile(MemoryDir.getPath("centralbrain"), "localhost").trim();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    // Splits at the last colon: "brainhost:7200" gives host "brainhost" and port 7200. With no
    // colon the port stays 7117. A port that isn't a number throws NumberFormatException.
    int p = address.lastIndexOf(':');
    FindBrain find = p < 0 ? new FindBrain(address) : new FindBrain(address.substring(0, p), Integer.parseInt(address.substring(p + 1)));
    BrainClient client = find.connect(true);
    if (client == null)
      throw new NoBrainFoundException("No central brain at " + address);
    client.iAm(iAm);
    return client;
  }

}
