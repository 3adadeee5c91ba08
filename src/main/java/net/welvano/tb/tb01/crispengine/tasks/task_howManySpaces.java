/*
 * Supplies a script of ten examples, each a run of random words joined by single spaces and paired
 * with its space count as text.
 */
package net.welvano.tb.tb01.crispengine.tasks;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.TBUtils;
import net.welvano.tb.tb01.crispengine.solving.CTask;
import net.welvano.tb.tb01.crispengine.solving.ScriptMaker;

public class task_howManySpaces extends CTask {
    public task_howManySpaces() {
        scriptMaker = new ScriptMaker() {
            public Script makeScript() {
                Script script = new Script();
                boolean distractorsOn = true;
                int maxSpaces = 4;
                for(int spacecount = 0; spacecount < 10; spacecount++) {
                    int s;
                    if(distractorsOn)
                        s = TBUtils.randint(0,maxSpaces);
                    else
                        s = spacecount+1;
                    String str = TBUtils.randword();
                    // Each pass appends one space and one word, so s passes give s spaces and s+1
                    // words; for s of 2 the input looks like "a b c" with answer "2".
                    for(int i=0; i<s; i++)
                        str += " " + TBUtils.randword();
                    script.addExample(str, String.valueOf(s));
                }
                return script;
            }
        };
        
    }

}
