package eye.eye03;

import cytaren.util.Errors;

import java.io.File;
import java.util.Locale;

import javax.swing.UIManager;

import prophecy.common.MemoryDir;
import prophecy.common.Prophecy;

/** Initializes the environment of the application.
  *
  */

public class EyeEnv
{
	/**
	 * Locale is set before popups are enabled so error dialogs use English.
	 */
	public static void init()
	{
		// use English as default language
		Locale.setDefault(Locale.ENGLISH);

		// enable popup error handling
		Errors.setPopup(true);

		// set look&feel
		Prophecy.systemLookAndFeel();
	}

	/** Tries to load a certain look&feel.
	  *
	  * @param	name	the class name of the look&feels
	  *
	  * @return	true if the look&feel class was loaded successfully
	  */
	private static boolean tryLookAndFeel(String name)
	{
		// Any failure, including class loading errors, is swallowed so the caller can fall back to
		// another look&feel.
		try {
			UIManager.setLookAndFeel(name);
			return true;
		} catch (Throwable e) { /* nop */ }
		return false;
	}

	/** Gets a path to an image in the images cache.
	  *
	  * @param	name	name of the image (without extension)
	  *
	  * @return	path of an image in the cache (the images cache dir is created)
	  */
	public static File getImageCachePath(String name)
	{
		// The directory must exist before the file path is used, since callers may write the PNG
		// straight away; mkdirs does nothing if it is already there.
		MemoryDir.get("imagesCache").mkdirs();
		return MemoryDir.get("imagesCache/" + name + ".png");
	}

}
