/*
 * Collects test outcome items in two lists, successes and failures, in the order they are
 * reported, and summarizes their counts as text.
 */
package net.welvano.tb.tb08;

import java.util.ArrayList;
import java.util.List;

/**
	Hilfsklasse zur Speicherung der Erfolge/Fehlschlüsse der Tests.
*/

public class TestResults<A> {

	public TestResults() {
	}
	
	protected List<A> successes = new ArrayList();
	protected List<A> failures = new ArrayList();
	
	public void success(A item) {
		successes.add(item);
	}
	
	public void failure(A item) {
		failures.add(item);
	}
	
	public int getNumSucceeded() {
		return successes.size();
	}
	
	public int getNumFailed() {
		return failures.size();
	}
	
	/**
	 * Example: 3 successes and 1 failure give "3 success(es), 1 failure(s)"; with neither it is
	 * "no tests were done".
	 */
	public String toString() {
		if (getNumFailed() == 0) {
			if (getNumSucceeded() == 0) {
				return "no tests were done";
			} else {
				return getNumSucceeded() + " success(es)!";
			}
		} else {
			return getNumSucceeded() + " success(es), " + getNumFailed() + " failure(s)";
		}
	}
	
	/**
	 * The lists themselves are returned, so changes made through them change the counts.
	 */
	public List<A> getSuccesses() { return successes; }
	public List<A> getFailures() { return failures; }

}
