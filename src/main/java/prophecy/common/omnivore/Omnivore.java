/*
 * Repeatedly applies runIfRunnable until it returns the same object, then optionally converts that
 * fixed point to a requested class.
 */
package prophecy.common.omnivore;

import prophecy.t.t04.ExUtil2;

public class Omnivore extends ExUtil2 {

	public static Object reduce(Object x) {
		while (true) {
			Object next = runIfRunnable(x);
			if (next == x)
				return x;
			x = next;
		}
	}

	public static <C>C reduceTo(Object x, Class<C> cls) {
	  return convert(reduce(x), cls);
  }

}
