/*
 * Runs every .test file under the tests directory and its subdirectories, then the remote tests
 * listed by number. Each outcome goes into one shared TestResults, keyed by file path or by "#"
 * plus the test number. main then prints the summary line followed by each success and each
 * failure.
 */
package net.welvano.tb.tb08;

import cytaren.util.Lizt;

import java.io.File;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;

/**
 * Führt alle TBInterpreter-Tests unter tests sowie die Remote-Tests aus.
 */

public class AllTBInterpreterTests {

	/**
	 * Numbers of the server-side tests run by runRemoteTests; each is recorded as an entry such as
	 * "#6".
	 */
	static List<Integer> remoteTests = Lizt.of(6);

	public static void main(String[] args) {
		TestResults<String> results = new TestResults();
		scanDir(new File("tests"), results);
		runRemoteTests(results);

		System.out.println();
		System.out.println(results);
		for (String success: results.getSuccesses()) {
			System.out.println("  ok: " + success);
		}
		for (String failure: results.getFailures()) {
			System.out.println("  failed: " + failure);
		}
	}

	private static void runRemoteTests(TestResults<String> results) {
		for (int testNr: remoteTests) {
			try {
				if (new RunRemoteTest().runTest(testNr)) {
					results.success("#" + testNr);
				} else {
					results.failure("#" + testNr);
				}
			} catch (Exception e) {
				results.failure("#" + testNr);
			}
		}
	}

	private static void scanDir(File dir, TestResults<String> results) {
		// listFiles returns null when the directory is missing; then there is nothing to run.
		File[] files = dir.listFiles();
		if (files == null) return;
		InterpreterTester tester;

		for (File file: files) {
			if (file.isFile()) {
				// A fresh tester with its own server connection is made for each file.
				tester = new InterpreterTester(new ServerConnection());
				if (tester.isTest(file.getPath())) {
					if (tester.runTest(file.getPath())) {
						results.success(file.getPath());
					} else {
						results.failure(file.getPath());
					}
				}
			} else {
				// Anything that is not a plain file is scanned recursively as a directory.
				scanDir(file, results);
			}
		}
	}
}
