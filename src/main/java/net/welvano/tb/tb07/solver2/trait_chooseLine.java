package net.welvano.tb.tb07.solver2;

import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.util.List;

import net.welvano.tb.common.Solution;
import net.welvano.tb.tb01.crispengine.solving.Trait;

/**
	Nimmt eine ganz bestimmte Zeile des Inputs und druckt diese aus.
*/
public class trait_chooseLine extends Trait {

	private int lineNr = 0;

	public trait_chooseLine(int lineNr) {
		this.lineNr = lineNr;
	}

	@Override
	public void run() {
		tryExtractor(new sol_chooseLine(lineNr));
	}

	public static class sol_chooseLine extends Solution {

		private int lineNr;

		public sol_chooseLine(int lineNr) {
			this.lineNr = lineNr;
		}

		/**
		 * Rebuilds from the tree written by toTree, whose first child is lineNr.
		 */
		public sol_chooseLine(Tree tree) {
			lineNr = tree.getInt(0);
		}

		public Tree toTree() {
			return new Tree(this).add(lineNr);
		}

		@Override
		public String compute(String input) {
			List<String> lines = StringUtil.toLines(input);

			// lineNr counts from 1: lineNr 2 on three lines returns the second.
			if (lineNr >= 1 && lines.size() >= lineNr) {
				return lines.get(lineNr - 1);
			} else {
				return null;
			}
		}

	}

}
