/*
 * Client side of the Text2GUI brain. Each T2GAPI call becomes a JSON command, sent with a blocking
 * call to the brain whose ID came from the gateway reference. The reply's references are turned
 * back into objects. Code and feedback travel as JSON text in each reference's desc, converted
 * with T2GServerBrain's static helpers so that both sides agree on field names.
 */
package net.welvano.tb.tb25;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb15.IBrainClient;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.JSON;

import org.json.JSONObject;

/** For directly interacting with T2G brain via textbrain.
 *  Implements the T2GAPI (search for code, submit code, get code, submit/list feedback)
 */

public class T2GClient implements T2GAPI {

  private IBrainClient client;
  /**
   * ID of the gateway brain, which is the target of every command.
   */
  private String t2g;

  public T2GClient(IBrainClient client, ShortRef gateway) {
    this.client = client;
    this.t2g = gateway.id;
  }

  public List<Code> search(String term, boolean withCode) {
    // The server reads the term at index 1 and this options object at index 2.
    JSON cmd = new JSON("search", term, new JSONObject().put("withCode", withCode));
    return codeListFromThing(client.sendCmd_block(t2g, cmd).allOfType("Code"));
  }

  private List<Code> codeListFromThing(List<ShortRef> refs) {
    List<Code> list = new ArrayList<Code>();
    for (ShortRef ref : refs)
      list.add(codeFromThing(ref));
    return list;
  }

  public Code getCode(String codeID) {
    // Uses the reply's reference of type Code.
    ShortRef ref = client.sendCmd_block(t2g, new JSON("getCode", codeID)).ofType("Code");
    return codeFromThing(ref);
  }

  private Code codeFromThing(ShortRef ref) {
    return T2GServerBrain.codeFromJSON(new JSONObject(ref.desc));
  }

  public List<Feedback> listFeedback(String codeID) {
    // Every returned reference is parsed as feedback JSON, without a type filter.
    List<ShortRef> refs = client.sendCmd_block(t2g, new JSON("listFeedback", codeID));
    return feedbackListFromThing(refs);
  }

  private List<Feedback> feedbackListFromThing(List<ShortRef> refs) {
    List<Feedback> list = new ArrayList<Feedback>();
    for (ShortRef ref : refs)
      list.add(feedbackFromThing(ref));
    return list;
  }

  private Feedback feedbackFromThing(ShortRef ref) {
    return T2GServerBrain.feedbackFromJSON(new JSONObject(ref.desc));
  }

  public String submitCode(Code code) {
    // The reply's payload desc is the ID string that the server created.
    return client.sendCmd_block(t2g, new JSON("submitCode", T2GServerBrain.codeToJSON(code))).payload().desc;
  }

  public String submitFeedback(Feedback fb) {
    return client.sendCmd_block(t2g, new JSON("submitFeedback", T2GServerBrain.feedbackToJSON(fb))).payload().desc;
  }
}
