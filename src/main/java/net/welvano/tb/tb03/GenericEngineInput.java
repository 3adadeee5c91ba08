/*
 * Holds the examples a GenericEngine checks its candidates against; null means no check at all.
 */
package net.welvano.tb.tb03;

import net.welvano.tb.common.Script;

public class GenericEngineInput {

    public Script examples;

}
