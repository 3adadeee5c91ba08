/*
 * Compares magic.jar's modification time with the value read at construction; when run() finds a
 * change, a new thread pauses through MultiCoreUtil.sleep(1000L), then exits the JVM with status
 * 101.
 */
package net.welvano.tb.tb11;

import cytaren.util.MultiCoreUtil;

import java.io.File;

public class AutoRestart implements Runnable {
	String magicFile = "magic.jar";
	private final long savedDate = checkDate();

	public void checkAndDo() {
		if (checkDate() != savedDate) {
			System.err.println("Date of magic file " + magicFile + " changed, restarting application!");
			new Thread() {
				public void run() {
					MultiCoreUtil.sleep(1000L);
					System.exit(101);
				};
			}.start();
		}
	}

	long checkDate() {
		return new File(magicFile).lastModified();
	}

	public void run() {
		checkAndDo();
	}
}
