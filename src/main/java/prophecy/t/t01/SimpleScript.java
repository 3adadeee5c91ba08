/*
 * Hands out a fixed sequence of steps one at a time. run passes each step to the runner and
 * returns the last result, or null if there were no steps.
 */
package prophecy.t.t01;

// Simple script to be interpreted

public class SimpleScript implements RunnableC {

	private Object[] steps;
	/**
	 * Index of the next step. It is never reset, so a second run yields no steps and returns null.
	 */
	private int ip;

	// Constructor

	public SimpleScript(Object...steps) {
		this.steps = steps;
	}

	// Interpreter
	
	public Object step() {
		if( ip < steps.length ) {
			return steps[ip++];
		} else {
			return null;
		}
	}

	public Object getExpansion() { return new AbstractAction("step") {
		public Object run() { return step(); }
	}; }

	// RunnableC
	
	public Object run(IRunner runner) {
		Object lastResult = null;
		Object step;
		// The run ends at the end of the array or at the first null element, whichever comes
		// first.
		while( (step = step()) != null ) {
			lastResult = runner.run(step);
		}
		return lastResult;
	}

}
