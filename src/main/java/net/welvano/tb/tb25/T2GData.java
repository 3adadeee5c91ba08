/*
 * Holds the database client that T2GMiddleware queries, plus an AutoCompleteDB.
 */
package net.welvano.tb.tb25;

import net.welvano.tb.tb16.AutoCompleteDB;
import net.welvano.tb.tb20.DatabaseClient;

public class T2GData {
  public DatabaseClient db;
  public AutoCompleteDB autoCompleteDB;
}
