package net.welvano.tb.common;

import prophecy.common.Prophecy;

/**
 * The window helpers of tb02.TinyBrainGeneral plus init, which the programs call first.
 */
public class TinyBrainGeneral extends net.welvano.tb.tb02.TinyBrainGeneral {
	
	public static void init () {
		// The window helpers are inherited unchanged.
		Prophecy.init();
	}
}
