package tb;

import net.welvano.tb.brains.Done;
import net.welvano.tb.brains.Solver;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * The default solver of a brain: offers the lookup table of all examples.
 */
public class solver_assoc extends Solver {
	
	@Override
	public void runImpl () throws Done {
		sol_assoc sol = new sol_assoc();
		// Learns every example of the script before the table is offered, once.
		for (Example e : getScript()) sol.learn(e);
		trySolution(sol);
	}
}
