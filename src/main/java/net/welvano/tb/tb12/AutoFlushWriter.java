package net.welvano.tb.tb12;

import cytaren.util.Errors;

import java.io.IOException;
import java.io.Writer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Passes everything to a writer and flushes it every interval milliseconds, so the file is
 * up to date even if the program ends without closing it.
 */
public class AutoFlushWriter extends Writer {
    private final Writer out;
    /**
     * A daemon timer thread, so it does not keep the JVM alive.
     */
    private final Timer timer = new Timer("AutoFlushWriter", true);

    public AutoFlushWriter(Writer out, int interval) {
        this.out = out;
        // The first flush comes after one interval, then one every interval ms. Timer.schedule
        // throws for an interval of 0 or less.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    flush();
                } catch (IOException e) {
                    // The exception is swallowed because an exception thrown from a TimerTask
                    // would stop the timer for good.
                    Errors.silentException(e);
                }
            }
        }, interval, interval);
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        // lock is Writer's own lock object. Writes, timed flushes and close all take it, so a
        // flush never runs during a write.
        synchronized (lock) {
            out.write(cbuf, off, len);
        }
    }

    @Override
    public void flush() throws IOException {
        synchronized (lock) {
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (lock) {
            timer.cancel();
            out.close();
        }
    }
}
