package prophecy.t.t01;

// Runnable with the help of a runner, which it can use for its own steps

public interface RunnableC {
	/**
	 * Runs itself, handing its own steps to runner, and returns the result.
	 */
	public Object run(IRunner runner);
}
