/*
 * Opens a server socket on a free port in one of two ways. One method tries random ports from 1024
 * up, for up to 1000 attempts. The other tries each port in turn upward from a given number. Both
 * throw a RuntimeException when no port can be bound.
 */
package prophecy.m.m01;

import cytaren.util.Log;
import cytaren.util.RealRandomizer;

import java.net.ServerSocket;

public class SocketUtil {
  public static ServerSocket serverSocketAtRandomPort() {

    // Start ServerSocket
    int maxFailures = 1000;
    int failures = 0;
    while( failures++ < maxFailures ) {
      int port = new RealRandomizer().random(1024,65535);
      try {
        return new ServerSocket(port);
      } catch( Throwable t ) {
        Log.info("Can't bind to port "+ port +", trying another one");
      }
    }
    throw new RuntimeException("Could not find free port to bind to (" + failures + " tries)");
  }

  public static ServerSocket serverSocketAtPortAbove(int from) {
    // Any failure to bind, not only a port in use, moves on to the next port. The loop stops at
    // 65535, the highest valid port.
    for( int port = from; port < 65536; port++ ) {
      try {
        return new ServerSocket(port);
      } catch( Throwable t ) {
        // don't do anything
      }
    }
    throw new RuntimeException("Could not find free port to bind to above " + from);
  }

}
