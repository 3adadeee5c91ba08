/*
 * Operations of the Text2GUI store: finding, fetching and submitting code entries, and rating them
 * with feedback. T2GFloraImpl implements it on a database, and T2GClient forwards the calls to a
 * T2GServerBrain that wraps an implementation.
 */
package net.welvano.tb.tb25;

import java.util.List;

public interface T2GAPI {

  /**
   * Searches code entries by description
   */
  List<Code> search(String term, boolean withCode);

  Code getCode(String codeID);

  List<Feedback> listFeedback(String codeID);

  /**
   * In both shown implementations, returns the ID of the new entry.
   */
  String submitCode(Code code);

  String submitFeedback(Feedback fb);

  static class Code {
    String codeID;
    String desc;
    String code;
    String name;     // of submitter
    String signature; // of submitter
    boolean official;
    long date;
    /**
     * Not set by the constructor; T2GFloraImpl fills it with the running sum of feedback scores.
     */
    int score;

    public Code(String codeID, String desc, String code, String name, String signature, boolean official, long date) {
      this.codeID = codeID;
      this.desc = desc;
      this.code = code;
      this.name = name;
      this.signature = signature;
      this.official = official;
      this.date = date;
    }
  }

  static class Feedback {
    String codeID;
    /**
     * Signed amount added to the code's score; for example, -1 lowers it by one.
     */
    int score;
    String comment;
    String name;     // of submitter
    String signature; // of submitter
    long date;

    public Feedback(String codeID, int score, String comment, String name, String signature, long date) {
      this.codeID = codeID;
      this.score = score;
      this.comment = comment;
      this.name = name;
      this.signature = signature;
      this.date = date;
    }
  }
}
