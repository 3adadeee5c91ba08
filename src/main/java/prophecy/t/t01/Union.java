package prophecy.t.t01;

// An object made of several parts, each of which it also is

public interface Union {
	/**
	 * Each part is something this object also is.
	 */
	public Object[] getParts();
}
