package prophecy.t.t04;

/** A yes/no test on an object. **/
public interface Predicate {
    /**
     * True when o passes the test.
     */
    boolean check(Object o);
}
