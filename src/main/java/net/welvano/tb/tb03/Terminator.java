/*
 * Callback that Steps asks before each step whether to skip the rest.
 */
package net.welvano.tb.tb03;

public interface Terminator {

    boolean shouldTerminate();

}
