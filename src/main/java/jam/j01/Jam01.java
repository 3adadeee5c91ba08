/*
 * Initializes the shared runtime, then opens the Jam window as the application's main frame.
 */
package jam.j01;

import cytaren.util.GUIUtil;

import prophecy.common.Prophecy;

public class Jam01 {

	public static void main(String[] args) {
		Prophecy.init();
		GUIUtil.showMainFrame(new JamFrame());
	}

}
