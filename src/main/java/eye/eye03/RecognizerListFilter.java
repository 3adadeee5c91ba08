package eye.eye03;

/** Filters recognizer list items. */

public interface RecognizerListFilter
{
	/** @return true if the recognizer
	  *         can be added to the list.
	  */
	boolean accept(RecognizerOnDisk recognizer);
}
