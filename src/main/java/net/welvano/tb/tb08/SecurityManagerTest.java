package net.welvano.tb.tb08;

import cytaren.util.FileUtil;

import java.io.IOException;

/**
	Installiert DenyAll als SecurityManager und versucht dann, eine Datei zu lesen.
*/

public class SecurityManagerTest {

	public static void main(String args[]) throws IOException {
		System.out.println("Previous security manager: " + System.getSecurityManager());
		// From here on DenyAll throws on every permission check, so the file read below is
		// expected to fail with a SecurityException. On Java 17 DenyAll also refuses reading class
		// files, so FileUtil is loaded before.
		FileUtil.class.getName();
		System.setSecurityManager(new DenyAll());
		System.out.println("File read: " + (FileUtil.loadTextFile("build.xml") != null));
	}

}
