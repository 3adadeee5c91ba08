/*
 * Keeps examples in the order they are added, in a public list that callers may also change
 * directly. The add methods append, the index methods read or remove by position, and toString
 * writes one example per line.
 */
package net.welvano.tb.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * An ordered list of examples.
 */
public class Script implements Iterable<Example> {
	
	public List<Example> examples = new ArrayList<>();
	
	public Script () {}
	
	public Script (String... inOutPairs) {
		// Strings pair up as input then output, and an odd count leaves the last one unused, so
		// ("a", "b", "c") gives the single example a -> b.
		for (int i = 0; i+1 < inOutPairs.length; i += 2)
			addExample(inOutPairs[i], inOutPairs[i+1]);
	}
	
	public void add (Example example) {
		examples.add(example);
	}
	
	public void addExample (String input, String output) {
		add(new Example(input, output));
	}
	
	public void addExample (String input, String[] extraInputs, String output) {
		add(new Example(input, extraInputs, output));
	}
	
	public void example (String input, String output) {
		addExample(input, output);
	}
	
	public Example get (int index) {
		return examples.get(index);
	}
	
	public String getInput (int index) {
		return get(index).input;
	}
	
	public String getOutput (int index) {
		return get(index).output;
	}
	
	public int length () {
		return examples.size();
	}
	
	public void remove (int index) {
		examples.remove(index);
	}
	
	@Override
	public Iterator<Example> iterator () {
		return examples.iterator();
	}
	
	@Override
	public String toString () {
		StringBuilder b = new StringBuilder();
		for (Example e : examples) b.append(e).append("\n");
		return b.toString();
	}
}
