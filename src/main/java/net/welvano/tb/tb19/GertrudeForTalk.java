/*
 * Adapts a chat brain to a text-in, text-out personality that is keyed by session ID. Each session
 * keeps one ChatClient and its last answer in static maps, so a new instance for the same session
 * carries on the conversation. The constructor connects and waits for a start command ID only when
 * the session is new. compute either sends the input as a reply to the last answer or waits on the
 * pending start command, then returns the first answer's text.
 */
package net.welvano.tb.tb19;

import cytaren.util.MultiCoreUtil;

import java.util.HashMap;
import java.util.Map;

import net.welvano.tb.tb11.Personality;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb16.ChatClient;
import net.welvano.tb.tb16.ChatClient.Answer;
import net.welvano.tb.tb16.ChatClient.NewStuff;

public class GertrudeForTalk extends Personality {
	
	/**
	 * Holds one chat client per session; entries are added but never removed.
	 */
	public static final Map<Integer,ChatClient> conversationMap = new HashMap();
	/** Each session's last answer, which its next input replies to. */
	private static final Map<Integer,Answer> lastAnswerMap = new HashMap();
	
	private ChatClient chat;
	/**
	 * Holds the ID of the command compute waits on; it is set at start-up or by sendLine and
	 * cleared after each answer is read.
	 */
	private String cmdID;
	private Answer lastAnswer;
	private int sessionID;
	
	public GertrudeForTalk(int sessionID) {
	    this.sessionID = sessionID;
	    // For a session that already exists, cmdID stays null, so compute relies on lastAnswer.
	    lastAnswer = lastAnswerMap.get(sessionID);
	    chat = conversationMap.get(sessionID);
	    if (chat == null) {
	        chat = new ChatClient(LocalBrain.connect("GertrudeForTalk"));
	        // Polls up to 100 times, 100 ms apart (about 10 seconds), for the start command's ID;
	        // cmdID stays null if none appears.
	        for (int tries = 0;;) {
	            chat.idle();
	            cmdID = chat.getStartID();
	            if (cmdID != null) break;
	            MultiCoreUtil.sleep(100);
	            if (++tries >= 100) break;
	        }
	        System.out.println("cmdID: " + cmdID);
	        conversationMap.put(sessionID, chat);
	    }
	}
	
	@Override
	public String compute(String input) {
		System.out.println("cmdID: " + cmdID + ", _input: " + input);
		// "tilt" means there is no command to wait for and no answer to reply to.
		if (cmdID == null && lastAnswer == null)
			return "tilt";
		if (input != null && lastAnswer != null) {
			System.out.println("Sending line to " + lastAnswer.thingID);
			cmdID = chat.sendLine(lastAnswer.thingID, input);
			System.out.println("new cmd ID: " + cmdID);
		}

		// Waits for the brain to finish the command before its answers are read.
		chat.blockUntilDone(cmdID);
		
		System.out.println(cmdID + " done");
		
		NewStuff ns = chat.getNewStuff(cmdID);

		System.out.println(cmdID + " newStuff answers: " + ns.answers);
		
		// Once its answers are consumed, the command ID is cleared, so the next call goes on only
		// by replying to lastAnswer.
		cmdID = null;
		
		// Only the first answer is returned and remembered; with no answers, "?" is returned and
		// lastAnswer stays as it was.
		for (Answer a : ns.answers) {
			lastAnswer = a;
			lastAnswerMap.put(sessionID, a);
			return a.text;
		}
		return "?";
	}
	
}
