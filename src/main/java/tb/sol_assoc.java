package tb;

import cytaren.util.Tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.brains.ExampleTree;
import net.welvano.tb.tb01.crispengine.Solution2;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * A lookup table of learned examples: the output of the first one with the same input and
 * additional info, else null.
 */
public class sol_assoc extends Solution2 {
	
	private List<Example> examples = new ArrayList<>();
	
	public void learn (Example example) {
		examples.add(example);
	}
	
	@Override
	public String compute (String input, Map<String,String> info) {
		// A null info matches examples whose info is empty.
		if (info == null) info = new HashMap<>();
		for (Example e : examples)
			if (e.input.equals(input) && e.additionalInfo.equals(info)) return e.output;
		return null;
	}
	
	@Override
	public Tree toTree () {
		Tree t = new Tree(this);
		for (Example e : examples) t.add(new ExampleTree(e).getTree());
		return t;
	}
	
	@Override
	public void fromTree (Tree tree) {
		// Only nameless children are examples; they are appended to those already learned.
		for (Tree t : tree.namelessChildren())
			learn(new ExampleTree(t).getExample());
	}
}
