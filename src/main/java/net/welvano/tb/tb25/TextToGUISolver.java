package net.welvano.tb.tb25;

import net.welvano.tb.tb20.DatabaseClient;

/**
 * The database is handed over on each call instead of being held by the solver.
 */
public interface TextToGUISolver {
  /** Tries to solve the given task; returns the ID of the solution, or null. */
  String solve(DatabaseClient db, String taskDescription);
}
