package net.welvano.tb.tb01.crispengine.tasks;

import net.welvano.tb.tb01.crispengine.QuickTask;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.Example;

/** Identity task: the answer is the input itself.
 */
public class task_id extends QuickTask {
    /**
     * The input and the expected answer are the same random word.
     */
    public Example makeExample() {
        String word = TBUtils.randword(2, 5);
        return new Example(word, word);
    }
}
