package net.welvano.tb.tb07.solver2;

import cytaren.util.FromTree;
import cytaren.util.ToTree;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import net.welvano.tb.tb01.crispengine.solving.SolverM;
import net.welvano.tb.tb01.crispengine.solving.SolverMaker;

/**
	SolverM, der sich als Tree speichern lässt.
*/

public class PersistentSolverM extends SolverM implements FromTree, ToTree, SolverMaker {

	public PersistentSolverM() {
	}

	/**
	 * Stores only the class via new Tree(this); no solver state goes into the tree, and fromTree
	 * reads nothing back.
	 */
	public Tree toTree() {
		return new Tree(this);
	}
	
	public void fromTree(Tree input) {
	}

	/**
	 * A new solver of this class from this one's tree, so each run starts with fresh traits.
	 */
	public SolverM make() {
		return (SolverM) TreeUtil.treeToObject(toTree());
	}

}
