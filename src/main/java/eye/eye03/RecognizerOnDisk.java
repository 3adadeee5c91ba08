package eye.eye03;

import java.io.File;

/** A recognizer stored in a file; the items a RecognizerListFilter is asked about. */

public class RecognizerOnDisk
{
	public final File file;

	public RecognizerOnDisk(File file)
	{
		this.file = file;
	}
}
