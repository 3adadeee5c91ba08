/*
 * Serves a T2GAPI implementation to brain clients. command dispatches on the tag of an incoming
 * JSON array, reads the arguments by position, calls the implementation and returns the result as
 * Things. Code and feedback become Things whose desc is their JSON text; T2GClient uses the same
 * public static converters, so both ends share one field layout. Unknown tags return null.
 */
package net.welvano.tb.tb25;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb16.SubBrain;
import net.welvano.tb.tb18.CmdMeta;

import org.json.JSONArray;
import org.json.JSONObject;

/** T2GServerBrain - server side
 *
 * Exposes a T2GAPI implementation as a brain. Submitters of feedback/code are not authorized.
 *
 */

public class T2GServerBrain extends SubBrain {

  private T2GAPI implementation;

  public T2GServerBrain(AbstractTextBrain mainBrain, T2GAPI implementation) {
    super(mainBrain);
    this.implementation = implementation;
  }

  public List<Thing> command(JSONArray cmd, CmdMeta meta) {
    String tag = tag(cmd);
    if (tag=="search") {
      String term = cmd.getString(1);
      // The options object may be absent; without it, withCode defaults to false.
      JSONObject opts = cmd.optJSONObject(2, new JSONObject());
      return done(codeListToThings(implementation.search(term, opts.optBoolean("withCode", false))));
    }
    if (tag=="getCode") {
      String codeID = cmd.getString(1);
      return done(implementation.getCode(codeID));
    }
    if (tag == "listFeedback") {
      String codeID = cmd.getString(1);
      return done(feedbackListToThings(implementation.listFeedback(codeID)));
    }
    if (tag=="submitCode") {
      JSONObject code = cmd.getJSONObject(1);
      String codeID = implementation.submitCode(codeFromJSON(code));
      // The reply is a single string Thing holding the new ID, which T2GClient reads as the
      // payload desc.
      return done(newString(codeID));
    }
    if (tag=="submitFeedback") {
      JSONObject fb = cmd.getJSONObject(1);
      String codeID = implementation.submitFeedback(feedbackFromJSON(fb));
      return done(newString(codeID));
    }
    return null;
  }

  /**
   * Missing keys take the org.json defaults of an empty string, false or zero. Example: a search
   * without code puts a null code into codeToJSON, org.json drops that key, and the client
   * rebuilds code as an empty string.
   */
  public static T2GAPI.Code codeFromJSON(JSONObject code) {
    T2GAPI.Code result = new T2GAPI.Code(
        code.optString("codeID"), code.optString("desc"), code.optString("code"), code.optString("name"), code.optString("signature"), code.optBoolean("official"), code.optLong("date"));
    result.score = code.optInt("score");
    return result;
  }
  public static T2GAPI.Feedback feedbackFromJSON(JSONObject fb) {
    return new T2GAPI.Feedback(
        fb.optString("codeID"), fb.optInt("score"), fb.optString("comment"), fb.optString("name"), fb.optString("signature"), fb.optLong("date"));
  }

  private List<Thing> codeListToThings(List<T2GAPI.Code> list) {
    List<Thing> things = new ArrayList<Thing>();
    for (T2GAPI.Code code : list)
      things.add(codeToThing(code));
    return things;
  }
  private List<Thing> feedbackListToThings(List<T2GAPI.Feedback> list) {
    List<Thing> things = new ArrayList<Thing>();
    for (T2GAPI.Feedback fb : list)
      things.add(feedbackToThing(fb));
    return things;
  }

  /**
   * Overload of done for a single Code, used by getCode.
   */
  private List<Thing> done(T2GAPI.Code code) {
    return done(codeToThing(code));
  }

  private Thing codeToThing(T2GAPI.Code code) {
    return newThing("Code", codeToJSON(code).toString());
  }

  /**
   * Null String fields are left out, because org.json's put removes a key that is given null.
   */
  public static JSONObject codeToJSON(T2GAPI.Code code) {
    return new JSONObject().put("codeID", code.codeID).put("desc", code.desc).put("code", code.code).put("name", code.name)
          .put("signature", code.signature).put("official", code.official).put("date", code.date).put("score", code.score);
  }

  private Thing feedbackToThing(T2GAPI.Feedback fb) {
    return newThing("Feedback", feedbackToJSON(fb).toString());
  }

  public static JSONObject feedbackToJSON(T2GAPI.Feedback fb) {
    return new JSONObject().put("codeID", fb.codeID).put("score", fb.score).put("comment", fb.comment).put("name", fb.name)
              .put("signature", fb.signature).put("date", fb.date);
  }

  /**
   * Describes this brain as a Thing of type T2GServerBrain with a fixed description, passing the
   * brain itself along.
   */
  public Thing makeThing() {
    return newThing("T2GServerBrain", "Text2GUI server brain", this);
  }

}
