/*
 * Defines a brain whose start command understands two sentences. One starts the local brain server
 * and reports either success or the error. The other creates a chat thing backed by a second
 * ProgramStarterBrain.
 */
package net.welvano.tb.tb18;

import java.util.List;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.CommandReceiver;
import net.welvano.tb.tb14.Thing;
import net.welvano.tb.tb15.StandardBrainServer;
import net.welvano.tb.tb16.chatbrains.LowLevelChat_unused;

import org.json.JSONArray;

public class ProgramStarterBrain extends AbstractTextBrain {

	private Thing newChatThing(CommandReceiver answerer) {
		return newThing(newID("chat"), "Chat", "chat", answerer);
	}

	public ProgramStarterBrain() {
		this.newStart(new CommandReceiver() {

			@Override
			public List<Thing> command(JSONArray sentence, CmdMeta meta) {
				String tag = tag(sentence);

				if ("start local brain".equals(tag)) {
					try {
						StandardBrainServer.startLocalBrain();
						return done_ok();
					} catch (Throwable t) {
						return done(error(t));
					}
				}

				if ("let's chat".equals(tag)) {
					// The chat gets its own brain instance, which the chat object links with this
					// one.
					ProgramStarterBrain newBrain = new ProgramStarterBrain();
					return done(newChatThing(new LowLevelChat_unused(ProgramStarterBrain.this, newBrain)));
				}

				// Null is this receiver's result for any sentence whose tag it does not recognise.
				return null;
			}

		});
	}

}
