package eye.eye03;

/** A recognizer stored in a file; the items a RecognizerListFilter is asked about. */

public class RecognizerOnDisk
{
}
