/*
 * Builds the examples and the experiment, then trains a side-profile recognizer on those examples
 * and tests it.
 */
package welbetix._19;

import welbetix._08.FontLearner;

public class SideProfileLearner extends FontLearner {

	@Override
	public void go() {
		makeExamples();
		makeExperiment();
		
		SideProfileRecognizer rec = new SideProfileRecognizer(exampleSet);
		experiment.tryRecognizer(rec);
	}
}
