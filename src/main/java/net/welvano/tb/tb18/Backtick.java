/*
 * Runs a shell command through bash and returns everything it printed. The command is written to a
 * temporary script with its stdout and stderr redirected into a second temporary file, which is
 * read back once the process exits. Both files are deleted afterwards, whether or not the run
 * succeeded.
 */
package net.welvano.tb.tb18;

import cytaren.util.FileUtil;
import cytaren.util.Log;

import java.io.File;
import java.io.IOException;

public class Backtick {

	public static String backtick(String cmd) throws IOException {
		File out = File.createTempFile("_realnohup", "");
		File scriptFile = File.createTempFile("_realnohup", "");
		// The redirection is appended to the end of the command text, so bash applies it to the
		// last simple command in it.
		cmd += ">" + FileUtil.bashQuote(out.getPath()) + " 2>&1";
		Log.info("[Backtick] " + cmd);
		try {
			FileUtil.saveTextFile(scriptFile, cmd);
			String[] pb = new String[] { "/bin/bash", scriptFile.getPath() };
			Process p = Runtime.getRuntime().exec(pb);
			
			try {
				p.waitFor();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			
			// The exit value is only logged, so a failing command still returns whatever output it
			// produced.
			int exitValue = p.exitValue();
			Log.info("exit value: " + exitValue);
			return FileUtil.loadTextFile(out);
		} finally {
			scriptFile.delete(); 
			out.delete();
		}
	}

}
