package net.welvano.tb.tb11;

/**
 * result of pitching a snippet: did it make sense (if verified == true), or not
 * (if verified == false)
 **/
public class PitchResult {
	public boolean verified;

	/**
	 * null when built with the one-argument constructor.
	 */
	public Throwable exception;

	public PitchResult(boolean verified) {
		this.verified = verified;
	}

	public PitchResult(boolean verified, Throwable exception) {
		this.verified = verified;
		this.exception = exception;
	}
}
