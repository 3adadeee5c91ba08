package net.welvano.tb.tb01.crispengine.solving;

/**
 * A task derived from another one, e.g. the words of its examples; solved by a subsolve.
 */
public class Subtask extends CTask {
	
	public String scriptID;
	
	public Subtask (CTask parent, String scriptID, ScriptMaker scriptMaker) {
		// Names nest: a parent named "t" with scriptID "words" gives "t/words".
		super(parent.name + "/" + scriptID, scriptMaker);
		this.scriptID = scriptID;
	}
}
