package net.welvano.tb.tb01.crispengine.solving;

/**
 * Gets every object a solver puts into circulation.
 */
public interface CirculationListener {
	
	/**
	 * Called once per object; a list circulated through SolverM arrives element by element.
	 */
	public void circulate (Object object);
}
