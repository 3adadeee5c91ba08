/**
 * Replaces isMusicFile of jlGui's javazoom.jlgui.player.amp.util.FileUtil (no registry serves it):
 * tells by the file name's extension whether the player (BasicPlayer with mp3spi) can play the file.
 */
package javazoom.jlgui.player.amp.util;

import java.io.File;

public class FileUtil {
	public static boolean isMusicFile(File file) {
		String name = file.getName().toLowerCase();
		return name.endsWith(".mp3") || name.endsWith(".wav") || name.endsWith(".au")
			|| name.endsWith(".aif") || name.endsWith(".aiff");
	}
}
