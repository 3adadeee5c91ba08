/*
 * Returns one shared StdErrExceptionSink instance as the default sink.
 */
package prophecy.common;

public class ExceptionSink {
    private static StdErrExceptionSink defaultSink = new StdErrExceptionSink();

    public static ExceptionSink getDefault() {
        return defaultSink;
    }
}
