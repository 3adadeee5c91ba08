package welbetix._19;

import java.util.HashMap;
import java.util.Map;

import prophecy.common.image.BWImage;
import welbetix._01.ExampleSet;
import welbetix._01.ImageReader;

/**
 * Recognizes a character by looking up its signature. Several characters may share a signature;
 * the one trained most often with it wins. An unknown signature reads as null.
 */
public abstract class AbstractSignatureMulti implements ImageReader {
	/** signature -> character -> how often */
	private final Map<String, Map<String, Integer>> counts = new HashMap<String, Map<String, Integer>>();

	/**
	 * Images meant to match must give equal strings; the string is the map key.
	 */
	abstract public String getSignature(BWImage image);

	/**
	 * Adds to earlier counts: training the same set twice doubles them.
	 */
	public void train(ExampleSet exampleSet) {
		for (ExampleSet.Example example : exampleSet.getExamples()) {
			String signature = getSignature(example.image);
			Map<String, Integer> texts = counts.get(signature);
			if (texts == null)
				counts.put(signature, texts = new HashMap<String, Integer>());
			Integer count = texts.get(example.text);
			// Repeats raise the count, so the weight follows how often a pair was trained.
			texts.put(example.text, count == null ? 1 : count + 1);
		}
	}

	public String readImage(BWImage image) {
		Map<String, Integer> texts = counts.get(getSignature(image));
		String best = null;
		if (texts != null)
			for (Map.Entry<String, Integer> e : texts.entrySet())
				if (best == null || e.getValue() > texts.get(best))
					best = e.getKey();
		return best;
	}
}
