/*
 * Tells whether x is of the type, or whether any Union part is, checked recursively. A null x
 * gives false.
 */
package prophecy.t.t01;

public class UnionUtil {
	public static boolean contains(Object x, Class type) {
		if( type.isInstance(x) ) return true;
		if( x instanceof Union ) {
			Object[] parts = ((Union)x).getParts();
			for( Object part : parts ) {
				if( contains(part,type) ) return true;
			}
		}
		return false;
	}
}
