/*
 * Initialises the Prophecy framework, then shows an empty 400 by 400 window titled Gertrude that
 * stays above other windows.
 */
package net.welvano.tb.tb19;

import javax.swing.JFrame;

import prophecy.common.Prophecy;

public class AlwaysOnTop {

	public static void main(String[] args) {
		Prophecy.init();
		JFrame frame = new JFrame("Gertrude");
		frame.setLocationByPlatform(true);
		frame.setSize(400, 400);
		frame.setAlwaysOnTop(true);
		frame.setVisible(true);
	}
}
