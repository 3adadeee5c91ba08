/*
 * Wraps the config tree. Setters change that tree in place and return this for chaining; nothing
 * is written until Brain.setConfig stores it. Setting a solver or verifier that differs from the
 * stored one also sets needsAutoSolve. Defaults when a key is absent: autoSolve is
 * AUTO_SOLVE_DEFAULT, needsAutoSolve is false and nextThingID is 1.
 */
package net.welvano.tb.brains;

import cytaren.util.ObjectUtil;
import cytaren.util.Tree;

public class BrainConfig {
	
	public Tree tree;
	
	public BrainConfig (Tree tree) {
		this.tree = tree;
	}
	
	public Tree getSolverTree () {
		return tree.get("solver");
	}
	
	public BrainConfig setSolver (Tree s) {
		if ( ! ObjectUtil.equals(s, tree.get("solver"))) {
			tree.set("solver", s);
			setNeedsAutoSolve(true);
		}
		return this;
	}
	
	public boolean isAutoSolve () {
		return tree.getBool("autoSolve", Brain.AUTO_SOLVE_DEFAULT);
	}
	
	public BrainConfig setAutoSolve (boolean v) {
		tree.setBool("autoSolve", v);
		return this;
	}

	public boolean isNeedsAutoSolve () {
		return tree.getBool("needsAutoSolve", false);
	}
	
	public BrainConfig setNeedsAutoSolve (boolean v) {
		tree.setBool("needsAutoSolve", v);
		return this;
	}
	
	public int getNextThingID () {
		return tree.getInt("nextThingID", 1);
	}

	public BrainConfig setNextThingID (int id) {
		tree.setInt("nextThingID", id);
		return this;
	}
	
	public Tree getVerifierTree () {
		return tree.get("verifier");
	}
	
	public BrainConfig setVerifier (Tree s) {
		if ( ! ObjectUtil.equals(s, tree.get("verifier"))) {
			tree.set("verifier", s);
			setNeedsAutoSolve(true);
		}
		return this;
	}
}
