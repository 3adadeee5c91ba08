/*
 * Builds one example that pairs a string of random letters with its length as decimal text.
 */
package net.welvano.tb.tb01.crispengine.tasks;

import net.welvano.tb.tb01.crispengine.QuickTask;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

/**
 * Count the number of letters in the string.
 */
public class task_howManyChars extends QuickTask {
    public Example makeExample() {
        int n = TBUtils.randint(0, 10);
        char[] c = new char[n];
        for(int i=0; i<n; i++)
            c[i] = TBUtils.randletter();
        // The answer is n as text, so if n is 0 the input is an empty string and the answer is
        // "0".
        return new Example(new String(c), String.valueOf(n));
    }
}
