/*
 * Builds a CompareImages recognizer from one set of drawn font examples and checks that it reads
 * a, W and 7 from a second, differently drawn set.
 */
package welbetix._13;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import welbetix._01.ExampleSet;
import welbetix._08.FontLearner;

public class CompareImagesTest {

	@Test
	public void picksTheLabelOfTheClosestExample() {
		CompareImages recognizer = new CompareImages(FontLearner.drawExamples(16, 24));
		for (ExampleSet.Example example : FontLearner.drawExamples(20).getExamples())
			if ("aW7".contains(example.text))
				assertEquals(example.text, recognizer.readImage(example.image));
	}
}
