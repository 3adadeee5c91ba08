/*
 * A named variable whose Get and Set inner objects read and write its value. Get expands to the
 * value at the moment expand is called. Set stores the result of ExUtil2.runIfRunnable applied to
 * its source.
 */
package prophecy.t.t01;

import cytaren.util.IRunnable;

import prophecy.common.NamedObject;
import prophecy.m.m30.Expandable;
import prophecy.t.t04.ExUtil2;

// A variable that can participate in a SimpleScript

public class ScriptVar extends NamedObject {
	private Object value;
	public ScriptVar() {}
	public ScriptVar(String name) {
		super(name);
	}

	public class Get implements Expandable {
		public Object expand() {
			// The value is read at expand time, so a Get created before a Set still sees the later
			// value.
			return value;
		}
	}

	public class Set implements IRunnable {
		private Object source;
		public Set(Object source) { this.source = source; }
		public Object run() throws Exception {
			value = ExUtil2.runIfRunnable(source);
			return null;
		}
	}

	public Object getValue() { return value; }
}
