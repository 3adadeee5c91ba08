package net.welvano.tb.tb16;

import java.util.List;

/** Something that supports autocomplete but does not see new entries by itself. */
public interface IStaticAutoCompleteDB {
  List<String> getEntries();
  /**
   * New entries only appear if a caller adds them here.
   */
  void addEntry(String s);
}
