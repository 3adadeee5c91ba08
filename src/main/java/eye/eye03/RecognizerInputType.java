package eye.eye03;

public enum RecognizerInputType
{
	/**
	 * Default when the input kind has not been determined.
	 */
	unknown,
	character,			// selected stroke
	line,					// all strokes in segmented line
	lines					// all strokes in all segmented lines
}
