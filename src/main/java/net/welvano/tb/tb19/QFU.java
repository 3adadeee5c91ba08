package net.welvano.tb.tb19;

/**
 * A question for the user: its thing id and text.
 */
public class QFU {

	/**
	 * Public and mutable; the constructor stores both arguments as given, null included.
	 */
	public String id, desc;

	public QFU(String id, String desc) {
		this.id = id;
		this.desc = desc;
	}

}
