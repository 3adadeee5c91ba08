package cytaren.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * An ArrayList that can be made in one expression.
 */
public class Lizt<A> extends ArrayList<A> {

    public Lizt() {
    }

    public Lizt(Collection<? extends A> c) {
        super(c);
    }

    /**
     * A new list of the elements; a null array gives an empty list.
     */
    @SafeVarargs
    public static <A> Lizt<A> of(A... elements) {
        Lizt<A> list = new Lizt<A>();
        // The elements are copied into the list, so later changes to the array don't show in it.
        if (elements != null)
            list.addAll(Arrays.asList(elements));
        return list;
    }
}
