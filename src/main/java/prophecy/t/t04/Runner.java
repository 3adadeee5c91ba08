/*
 * Expands an object fully and runs it as an IRunnable or a RunnableC, giving back a Result or a
 * NoResult. run unwraps that result or throws the failure unchecked, and the two loops repeat runs
 * until a predicate holds or nothing more can run.
 */
package prophecy.t.t04;

import cytaren.util.IRunnable;
import cytaren.util.NoResult;
import cytaren.util.ObjectUtil;
import cytaren.util.Result;

import prophecy.t.t01.IRunner;
import prophecy.t.t01.RunnableC;

/** Expands and runs an object, returning the
 final result that can't be evaluated further. **/
public class Runner implements IRunner {

    @Override
    public Object run(Object o) {
        Result r = runB(o);
        if (r.isSuccess()) {
            return r.getValue();
        } else {
            // A failed result is taken to be a NoResult here, and its Throwable is thrown as an
            // unchecked exception.
            throw asRuntimeException(((NoResult) r).getException());
        }
    }

    private RuntimeException asRuntimeException(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        } else
        if (t == null) {
            return new RuntimeException();
        } else {
            return new RuntimeException(t);
        }
    }

    public Result<Object> runB(Object o) {
        o = ExUtil2.expandFully(o);
        if (o instanceof IRunnable) {
            try {
                return new Result<>(((IRunnable) o).run());
            } catch (Throwable t) {
                return new NoResult<>(t);
            }
        } else if (o instanceof RunnableC) {
            RunnableC x = (RunnableC) o;
            // The RunnableC gets this runner to run nested objects, and its exceptions are not
            // caught, so they leave runB.
            return new Result<>(x.run(this));
        } else {
            return new NoResult<>(
                "Don't know how to run " + ObjectUtil.nice(o));
        }
    }

    public Object runUntil(Object o, Predicate p) {
        Object r = o;
        while (!p.check(r)) {
            r = run(r);
        }
        return r;
    }

    /** Runs while it can.  Returns when it can't run any more of o.
     * @param o
     * @return */
    public Object runWhileRunnable(Object o) {
        Object r = o;
        for (;;) {
            // Each success feeds its value into the next runB, and the first failure returns the
            // last value instead of the error.
            Result r2 = runB(r);
            if (r2.isSuccess()) {
                r = r2.get();
                continue;
            }
            return r;
        }
    }
}
