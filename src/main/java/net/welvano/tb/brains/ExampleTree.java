package net.welvano.tb.brains;

import cytaren.util.Tree;

import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * An example as stored in examples.txt: input, additionalInfo and output, plus the optional flags
 * generic (the strings hold &lt;word1&gt; patterns) and secret (used only in exams).
 */
public class ExampleTree extends Tree {
	
	/**
	 * Works on a copy of the given tree.
	 */
	public ExampleTree (Tree tree) {
		super(tree);
	}
	
	/**
	 * Builds the same form as the brain compares examples in.
	 */
	public ExampleTree (Example example) {
		setUnquotedString("input", example.input);
		// The additionalInfo map becomes a subtree with one string per key.
		add("additionalInfo", TBUtils.mapToTree(example.additionalInfo));
		setUnquotedString("output", example.output);
	}
	
	public Tree getTree () {
		return this;
	}
	
	public String getInput () {
		return getString("input");
	}
	
	public String getOutput () {
		return getString("output");
	}
	
	public void setOutput (String output) {
		setUnquotedString("output", output);
	}
	
	/**
	 * Null if the example has none.
	 */
	public Tree getAdditionalInfo () {
		return get("additionalInfo");
	}
	
	public Example getExample () {
		// Round trip: additional info values come back as strings.
		Example e = new Example(getInput(), getOutput());
		Tree info = getAdditionalInfo();
		// With no info, the example's additionalInfo map stays empty.
		if (info != null)
			for (String key : info.names())
				e.additionalInfo.put(key, info.getString(key));
		return e;
	}
	
	public boolean isGeneric () {
		// An absent flag reads as false; so does "secret" below.
		return getBool("generic", false);
	}
	
	public boolean isSecret () {
		return getBool("secret", false);
	}
}
