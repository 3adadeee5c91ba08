/*
 * Launches a shell command in the background, with its output going to a log file.
 * makeNohupCommand builds the command line for the current OS. nohup writes that line to a
 * temporary script, runs the script and waits only for the script itself.
 */
package net.welvano.tb.tb18;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb02.TinyBrainUtils;

public class RealNohup {
	
	public static void nohup(String cmd, File outFile, boolean append) throws IOException {
		String fullCmd = makeNohupCommand(cmd, outFile, append);
		
		// The .bat suffix on Windows lets cmd run the file as a batch script.
		File scriptFile = File.createTempFile("_realnohup", TinyBrainUtils.isWindows() ? ".bat" : "");
		
		System.out.println("[RealNohup] " + fullCmd);
		try {
			System.out.println("[RealNohup] Script file: " + scriptFile.getPath());
			FileUtil.saveTextFile(scriptFile, fullCmd);
			String[] pb;
			if (TinyBrainUtils.isWindows()) {
				// start /b launches the batch file without opening a new console window.
				pb = new String[] { "cmd", "/c", "start", "/b", scriptFile.getPath() };
			} else {
				pb = new String[] { "/bin/bash", scriptFile.getPath() };
			}
			Process p = Runtime.getRuntime().exec(pb);
			
			try {
				// This waits only for the launcher; on Unix the trailing & in the script lets bash
				// return while the command keeps running.
				p.waitFor();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			
			int exitValue = p.exitValue();
			System.out.println("exit value: " + exitValue);
		} finally {
			// The batch file is left in place on Windows.
			if (!TinyBrainUtils.isWindows()) {
				scriptFile.delete(); 
			}
		}
	}
	
	public static String makeNohupCommand(String cmd, File logFile, boolean append) {
		// The log's parent directories are created first so the shell redirection can open the
		// file.
		FileUtil.mkdirsForFile(logFile);
		String fullCmd;
		if (TinyBrainUtils.isWindows()) {
			// On Windows there is no nohup and no &, because backgrounding comes from start /b.
			fullCmd = cmd + (append ? ">>" : ">") + FileUtil.winQuote(logFile.getPath()) + " 2>&1";
		} else {
			// For example, cmd "java X" with append false gives "nohup java X>", then the quoted
			// log path, then " 2>&1 &".
			fullCmd = "nohup " + cmd + (append ? ">>" : ">") + FileUtil.bashQuote(logFile.getPath()) + " 2>&1 &";
		}
		return fullCmd;
	}

}
