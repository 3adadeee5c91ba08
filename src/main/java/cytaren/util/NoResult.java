package cytaren.util;

/**
 * A failed computation: no value, and the exception saying why.
 */
public class NoResult<A> extends Result<A> {
    private Throwable exception;

    public NoResult(String reason) {
        this(new RuntimeException(reason));
    }

    public NoResult(Throwable exception) {
        // The value is always null.
        super(null);
        this.exception = exception;
    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    public Throwable getException() {
        return exception;
    }
}
