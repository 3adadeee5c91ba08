/*
 * Pairs a T2GClient with an AutoCompleteDB, like T2GData but working over a brain.
 */
package net.welvano.tb.tb25;

import net.welvano.tb.tb16.AutoCompleteDB;

/**
 * Uses Brains
 */


public class T2GData2 {
  public T2GClient client;
  public AutoCompleteDB autoCompleteDB;
}
