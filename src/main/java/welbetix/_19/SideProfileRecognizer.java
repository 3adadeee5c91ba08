/*
 * Recognizes images by a text signature made from profiles of all four sides of the image, with
 * training inherited from the parent class.
 */
package welbetix._19;

import welbetix._01.ExampleSet;

import prophecy.common.image.BWImage;

public class SideProfileRecognizer extends AbstractSignatureMulti {

	public SideProfileRecognizer() {
		super();
	}
	
	public SideProfileRecognizer(ExampleSet exampleSet) {
		super();
		// Training happens in the constructor, so the instance is ready as soon as it is built.
		train(exampleSet);
	}

	@Override
	public String getSignature(BWImage image) {
		// join the profile signatures of all four sides with "-"
		String combinedSignature = "";
		for (int side = 0; side < 4; side++) {
			String signature = new SideProfileMaker(image, side).getSignature();
			// The first side starts the string, so no dash leads it; four sides give three
			// separators.
			if (combinedSignature.length() == 0) {
				combinedSignature = signature;
			} else {
				combinedSignature += "-" + signature;
			}
		}
		return combinedSignature;
	}

}
