/*
 * Holds an owner object, and forwards owner assignment to the common Owner class.
 */
package prophecy.t.t01;

public class Owner {
	private Object owner;
	public Owner(Object owner) { this.owner = owner; }
	public Object getOwner() { return owner; }

	public static void set(Object obj, Object owner) {
		prophecy.common.Owner.set(obj, owner);
	}
}
