/*
 * Stores Text2GUI code and feedback as typed entries with pointer maps in a DatabaseAPI. search
 * scans every Code entry, while getCode and listFeedback rebuild objects from pointers.
 * submitFeedback updates the code's stored score before adding the feedback entry, so the score
 * tracks the feedback submitted through this class.
 */
package net.welvano.tb.tb25;

import cytaren.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

/**
 * Implements T2G based on flora
 *
 * Search entries: desc is the search term
 *
 * Code entries: desc is the code's description, pointers:
 * desc, code, name, signature, official YES/NO, date longTime, score
 *
 * Feedback entries: desc is "codeID +-score", pointers:
 * codeID, score, comment, name, signature, date longTime
 */

public class T2GFloraImpl implements T2GAPI {

  DatabaseAPI flora;

  public T2GFloraImpl(DatabaseAPI flora) {
    this.flora = flora;
  }

  public List<Code> search(String term, boolean withCode) {
    // Each new term is logged once as a Search entry, keeping its original casing because the
    // lowercasing comes after.
    if (FloraUtil.searchForTypeAndDesc(flora, "Search", term) == null)
      flora.add(flora.newID(), "Search", term);
    term = term.toLowerCase();
    // find perfect match or find sub-match
    List<DatabaseAPI.ListEntry> allEntries = FloraUtil.searchForType_all(flora, "Code", "d");
    Log.info("allEntries: " + allEntries.size());
    List<Code> matches = new ArrayList<Code>();
    List<Code> containmentHits = new ArrayList<Code>();
    // Example for the term button: an entry named Button is an exact match, and Red button is a
    // containment hit. Exact matches come first in the result, and each group keeps the order of
    // allEntries.
    for (DatabaseAPI.ListEntry e : allEntries)
      if (e.desc.equalsIgnoreCase(term)) {
        matches.add(getCode(e.id, withCode));
      } else {
        if (e.desc.toLowerCase().contains(term))
          containmentHits.add(getCode(e.id, withCode));
      }
    Log.info("T2G search for '" + term + "': " + matches.size() + "+" + containmentHits.size());
    matches.addAll(containmentHits);
    return matches;
  }

  public Code getCode(String codeID) {
    return getCode(codeID, true);
  }

  /**
   * A missing or non-numeric date pointer makes Long.parseLong throw NumberFormatException.
   */
  public Code getCode(String codeID, boolean withCode) {
    Map<String, String> map = flora.getPointerMap(codeID);
    Code code =
        new Code(codeID, map.get("desc"), withCode ? map.get("code") : null, map.get("name"), map.get("signature"), FloraUtil.isTrue(map.get("official")), Long.parseLong(map.get("date")));
    // score is set separately because the constructor has no parameter for it.
    code.score = FloraUtil.toInt(map.get("score"));
    return code;
  }

  public List<Feedback> listFeedback(String codeID) {
    List<Feedback> list = new ArrayList<Feedback>();
    for (DatabaseAPI.ListEntry e : FloraUtil.searchForTypeAndPointer_all(flora, "Feedback", "codeID", codeID, "p"))
      list.add(new Feedback(codeID, FloraUtil.toInt(e.getPointer("score")), e.getPointer("comment"), e.getPointer("name"), e.getPointer("signature"), Long.parseLong(e.getPointer("date"))));
    return list;
  }

  public String submitCode(Code c) {
    String id = flora.newID();
    // official is stored as false whatever c.official holds, and the code ID and score of c are
    // not stored; the ID comes from flora.newID.
    flora.add(id, "Code", c.desc, new String[] {"desc", c.desc, "code", c.code, "name", c.name, "signature", c.signature, "official", FloraUtil.toString(false), "date", String.valueOf(c.date)});
    return id;
  }

  public String submitFeedback(Feedback fb) {
    String id = flora.newID();
    // Running total on the code entry: a stored score of 3 and feedback of -1 store 2.
    String newScore = String.valueOf(FloraUtil.toInt(flora.getPointer(fb.codeID, "score")) + fb.score);
    Log.info("newScore: " + newScore + "(" + fb.codeID + ")");
    flora.setPointer(fb.codeID, "score", newScore);
    // The desc reads codeID followed by a signed score, such as +2, -1, or +0 for zero.
    flora.add(id, "Feedback", fb.codeID + " " + (fb.score >= 0 ? "+" : "") + fb.score, new String[] {"codeID", fb.codeID, "score", String.valueOf(fb.score), "comment", fb.comment, "name", fb.name, "signature", fb.signature, "date", String.valueOf(fb.date)});
    return id;
  }
}
