package prophecy.common.socket;

/**
 * A direction on a wire.
 */
public enum InOut {

  in, out

}
