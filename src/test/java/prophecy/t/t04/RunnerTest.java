/*
 * Checks Runner on SimpleScript steps, on its step-by-step runUntil, and on how it handles a
 * failing runnable. The script steps use ScriptVar's inner Set and Get, so a variable's value is
 * read when its step runs.
 */
package prophecy.t.t04;

import static org.junit.Assert.*;

import org.junit.Test;

import cytaren.util.IRunnable;
import prophecy.t.t01.ScriptVar;
import prophecy.t.t01.SimpleScript;

public class RunnerTest {

    @Test
    public void scriptSetsVariables() {
        ScriptVar a = new ScriptVar("a"), b = new ScriptVar("b");
        // b is set from a's value at the time the step runs
        SimpleScript script = new SimpleScript(a.new Set("hello"), b.new Set(a.new Get()));
        new Runner().run(script);
        assertEquals("hello", a.getValue());
        assertEquals("hello", b.getValue());
        // ExUtil2.convert evaluates the Get expression and returns the value as a String.
        assertEquals("hello", ExUtil2.convert(b.new Get(), String.class));
        // A value that is not runnable is returned as it is.
        assertEquals("x", ExUtil2.runIfRunnable("x"));
    }

    @Test
    public void runUntilRunsStepByStep() {
        // The steps are plain strings, which the isString predicate accepts.
        SimpleScript script = new SimpleScript("one", "two");
        // Each run of the expansion hands out the next step
        Predicate isString = o -> o instanceof String;
        // runUntil runs until a result matches the predicate and returns that result, so the first
        // call ends at "one".
        assertEquals("one", new Runner().runUntil(script.getExpansion(), isString));
        assertEquals("two", new Runner().runUntil(script.getExpansion(), isString));
    }

    @Test
    public void failureThrowsTheCause() {
        IRunnable<Object> failing = () -> { throw new IllegalStateException("broken"); };
        try {
            // The runnable's own IllegalStateException reaches the caller, with its message
            // unchanged.
            new Runner().run(failing);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("broken", e.getMessage());
        }
    }
}
