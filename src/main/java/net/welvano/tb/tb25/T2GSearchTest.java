/*
 * Connects to the central text2gui database, searches for button without code bodies, and prints
 * the count and each description.
 */
package net.welvano.tb.tb25;

import java.util.List;

import net.welvano.tb.tb20.DatabaseClient;
import net.welvano.tb.tb20.FloraUtil;

/**
 * Runs a test search on T2G
 */

public class T2GSearchTest {
  public static void main(String[] args) {
    DatabaseClient db = FloraUtil.connectToCentral("text2gui", "T2GSearchTest");
    T2GFloraImpl impl = new T2GFloraImpl(db);
    String t = "button";
    List<T2GAPI.Code> list = impl.search(t, false);
    System.out.println("Results for '" + t + "': " + list.size());
    for (T2GAPI.Code code : list)
      System.out.println(code.desc);
    System.exit(0);
  }
}
