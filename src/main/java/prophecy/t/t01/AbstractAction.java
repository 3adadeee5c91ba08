package prophecy.t.t01;

import cytaren.util.IRunnable;

// A named step that a Runner can run

public abstract class AbstractAction implements IRunnable<Object> {
	private String name;

	public AbstractAction(String name) { this.name = name; }

	/**
	 * toString gives the name, so anything listing actions shows it.
	 */
	public String toString() { return name; }
}
