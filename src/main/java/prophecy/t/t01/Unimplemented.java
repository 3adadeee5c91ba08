package prophecy.t.t01;

import prophecy.t.t02.Obstacle;

// This feature is not implemented yet

public class Unimplemented extends Obstacle {

	/**
	 * The message gets an "Unimplemented: " prefix.
	 */
	public Unimplemented(String message) { super("Unimplemented: "+ message); }

}
