/*
 * Table of open-question trees with two columns: the "input" string and the "additionalInfo"
 * subtree turned into text. Both columns are registered under the key "OpenQuestionsTable".
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class OpenQuestionsTable extends SexyTable<Tree> {

	public OpenQuestionsTable() {
		SexyColumn inputColumn = new SexyColumn<Tree>("Input") {
			public Object getCell(int row, Tree item) {
				return item.getString("input");
			}
		};
		SexyColumn additionalInfoColumn = new SexyColumn<Tree>("Additional info") {
			public Object getCell(int row, Tree item) {
				return TreeUtil.treeToText(item.get("additionalInfo"));
			}
		};
		setColumns("OpenQuestionsTable", inputColumn, additionalInfoColumn);
	}
	
}
