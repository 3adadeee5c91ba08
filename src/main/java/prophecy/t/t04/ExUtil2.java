package prophecy.t.t04;

import cytaren.util.ObjectUtil;
import cytaren.util.Result;

import prophecy.m.m30.ExUtil;
import prophecy.m.m30.Expandable;
import prophecy.m.m30.Expander;

public class ExUtil2 extends ExUtil {

    /**
     * Loops until the result is no longer Expandable; an expand() that keeps returning Expandables
     * never ends.
     */
    public static Object expandFully(Object o) {
        while (o instanceof Expandable) {
            o = ((Expandable) o).expand();
        }
        return o;
    }

    public static String toString(Object o) {
        return convert(o, String.class);
    }

    /** Returns the first object produced by expanding x
     * that is an instance of the specified class.
     * Throws a RuntimeException if there is none.
     * @param <C>
     * @param x
     * @param c
     * @return */
    public static <C> C convert(Object x, Class<C> c) {
        // Candidates come in the Expander's order, so the earliest match wins even if a later one
        // fits better.
        Expander expander = new Expander(x);
        while (expander.hasMoreElements()) {
            Object o = expander.nextElement();
            if (c.isInstance(o)) {
                // This cast is guaranteed by isInstance(o)
                return (C) o;
            }
        }
        // Thrown when no expansion of x is an instance of c.
        throw new RuntimeException("Can't convert to " + c.getName()
                + ": " + ObjectUtil.nice(x));
    }

    /** Runs obj if it can be run, then converts the result
     *  (or obj itself if it couldn't be run) to c.
     * @param <C>
     * @param obj
     * @param c 
     * @return */
    public static <C> C runAndConvert(Object obj, Class<C> c) {
        return convert(runIfRunnable(obj), c);
    }

    public static Object runIfRunnable(Object obj) {
        // Expanding first means a runnable hidden behind Expandables is still found.
        obj = expandFully(obj);
        Result r = new Runner().runB(obj);
        // On any failure, including an exception thrown while running, the expanded obj is
        // returned, not the original.
        return r.isSuccess() ? r.getValue() : obj;
    }
}
