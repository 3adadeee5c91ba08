package prophecy.common;

/**
 * The default ExceptionSink, meant for stderr. ExceptionSink has no methods yet, so there is
 * nothing to print.
 */
public class StdErrExceptionSink extends ExceptionSink {
}
