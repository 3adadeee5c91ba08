package welbetix._01;

import java.util.ArrayList;
import java.util.List;

import prophecy.common.image.BWImage;

/** Labelled character images: each example is an image and the text it shows. */
public class ExampleSet {

	public static class Example {
		public final BWImage image;
		public final String text;

		public Example(BWImage image, String text) {
			this.image = image;
			this.text = text;
		}
	}

	private final List<Example> examples = new ArrayList<Example>();

	public void add(BWImage image, String text) {
		// Duplicates are kept; the same pair may appear twice.
		examples.add(new Example(image, text));
	}

	public List<Example> getExamples() {
		// The live list, not a copy: changes through it change the set.
		return examples;
	}
}
