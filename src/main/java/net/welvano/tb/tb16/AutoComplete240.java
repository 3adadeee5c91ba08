/*
 * Loads snippet 240 as an array of rows and keeps each row's second element as a fixed
 * auto-complete entry. addEntry ignores additions.
 */
package net.welvano.tb.tb16;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;

import org.json.JSONArray;

public class AutoComplete240 implements IStaticAutoCompleteDB {
  List<String> list = new ArrayList();

  public AutoComplete240(ServerConnection con) throws IOException {
    JSONArray data = con.loadJSONSnippet(240L);
    for(int i=0; i<data.length(); i++) {
      JSONArray item = data.getJSONArray(i);
      // getString throws from org.json if a row has no index 1 or if that value is not a string.
      list.add(item.getString(1));
      }
    }

  @Override
  public List<String> getEntries() {
    return list;
    }

  @Override
  public void addEntry(String entry) {}
  }
