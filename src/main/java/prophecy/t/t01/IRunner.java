package prophecy.t.t01;

// Runs an object and returns its result

public interface IRunner {
	/**
	 * Takes any object; what running it means is up to the runner.
	 */
	public Object run(Object o);
}
