/*
 * Builds the examples and the experiment, then tests an image-comparison recognizer trained on
 * those examples.
 */
package welbetix._20;

import welbetix._08.FontLearner;
import welbetix._13.CompareImages;

public class CompareImagesLearner extends FontLearner {

	@Override
	public void go() {
		makeExamples();
		makeExperiment();
		
		CompareImages rec = new CompareImages(exampleSet);
		experiment.tryRecognizer(rec);
	}
}
