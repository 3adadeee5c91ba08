package cytaren.util;

/**
 * The value a computation gave. A failure is a NoResult.
 */
public class Result<A> {
    private A value;

    public Result(A value) {
        this.value = value;
    }

    /**
     * Always true for a plain Result.
     */
    public boolean isSuccess() {
        return true;
    }

    public A getValue() {
        return value;
    }

    public A get() {
        return getValue();
    }
}
