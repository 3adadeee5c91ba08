/*
 * Starts a Java main class in a separate background process whose output is appended to a log
 * file. makeCommand locates the java executable and magic.jar, quotes both, and places them before
 * the caller's args as a classpath command line. RealNohup.nohup then launches that command.
 */
package net.welvano.tb.tb18;

import cytaren.util.StringUtil;

import java.io.File;
import java.io.IOException;

import prophecy.common.MemoryDir;

public class StartJava {

	public static void startJava(String args, String childName) throws IOException {
		// The log file is the memory-directory entry named after the child, so repeated starts of
		// one child all write to that same file.
		File outFile = MemoryDir.get(childName);
		startJava(args, outFile);
	}

	/** Start a program in a different process.
	 *  
	 *  - args: the program and its args, i.e. "MyPrivateBrainServer" or "net.welvano.tb.tb15.PrivateBrainServer" */
	public static void startJava(String args, File outFile) throws IOException {
		String magicJarCommand = makeCommand(args);
		// Appending keeps the output of earlier runs in the same log.
		boolean append = true;
		RealNohup.nohup(magicJarCommand, outFile, append);
	}

	public static String makeCommand(String args) {
		File magicJar = findMagicJar();
		File java = findJavaRuntime();
		if (magicJar == null)
			throw new RuntimeException("magic.jar not found, please place in " + MemoryDir.get().getPath());
		if (java == null)
			throw new RuntimeException("Java runtime not found in path, please download from http://java.com/download");
		// For args "net.welvano.tb.tb15.PrivateBrainServer", the result is the quoted java path,
		// then -cp, then the quoted jar path, then the class name, each separated by one space.
		return osQuote(java) + " -cp " + osQuote(magicJar) + " " + args;
	}

	public static File findMagicJar() {
		return findMagicJar_relative().getAbsoluteFile();
	}

	/**
	 * The search order is the working directory, the memory directory, the home directory, then
	 * each PATH entry; the first regular file found wins, and findMagicJar makes it absolute.
	 */
	private static File findMagicJar_relative() {
		File jar;
		if ((jar = new File("magic.jar")).isFile())
			return jar;
		if ((jar = MemoryDir.get("magic.jar")).isFile())
			return jar;
		if ((jar = new File(System.getProperty("user.home"), "magic.jar")).isFile())
			return jar;
		if ((jar = findExecutableOnPath("magic.jar")) != null)
			return jar;
		throw new RuntimeException("magic.jar not found");
	}

	public static File findJavaRuntime() {
		return findJavaRuntime_relative().getAbsoluteFile();
	}

	private static File findJavaRuntime_relative() {
		File java;
		// java is tried before java.exe, so the plain name is found on Unix and the .exe name on
		// Windows.
		if ((java = findExecutableOnPath("java")) != null)
			return java;
		if ((java = findExecutableOnPath("java.exe")) != null)
			return java;
		throw new RuntimeException("'java' not found in PATH");
	}

	private static String osQuote(String path) {
		return StringUtil.quote(path);
	}

	private static String osQuote(File f) {
		return osQuote(f.getPath());
	}

	/** null if not found */
	public static File findExecutableOnPath(String exec) {
		String pe = File.pathSeparator;
		// If PATH is unset, getenv returns null and the split below throws a NullPointerException.
		String path = System.getenv("PATH");
		String[] split = path.split(pe);
		File result = null;
		// The first directory in PATH order that holds a regular file with this name wins; whether
		// the file is executable is not checked.
		for (String m : split) {
			File file = new File(m, exec);
			if (file.isFile()) {
				result = file;
				break;
			}
		}
		return result;
	}

}
