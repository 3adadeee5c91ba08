/*
 * Carries one command's ID plus a callback that receives the things prepared in answer to it; each
 * subclass decides what answering means.
 */
package net.welvano.tb.tb18;

import java.util.List;

import net.welvano.tb.tb14.Thing;

public abstract class CmdMeta {
	
	public String cmdID;

	public CmdMeta(String cmdID) {
		this.cmdID = cmdID;
	}
	
	public abstract void answer(List<Thing> preparedThings);

}
