/*
 * Runs one interpreter test case, read from a file or given as a Tree, against a fresh
 * TBInterpreter that shares this tester's server connection. A listener collects the interpreter's
 * results while the case's children are processed in order: "send" runs a command and "expect"
 * compares the latest collected result. Any failure is thrown, caught in runTest, passed to
 * Errors.silentException and returned as false.
 */
package net.welvano.tb.tb08;

import cytaren.util.Errors;
import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb07.InterpreterAdapter;
import net.welvano.tb.tb07.TBInterpreter;

/**
	Hilfsklasse, um die Tests in tests auszuführen.
*/

public class InterpreterTester {

	/**
	    Serververbindung, die an den Interpreter weitergegeben wird.
	 */
	private ServerConnection serverConnection;

	/**
	    Schaltet den Interpreter in den verbose-Modus.
	 */
	private boolean verbose;

	/**
	    Setzt die Serververbindung, mit der der Testinterpreter laufen soll.
	 */
	public InterpreterTester(ServerConnection serverConnection) {
		this.serverConnection = serverConnection;
	}

	public static void main(String args[]) {
		InterpreterTester tester = new InterpreterTester(new ServerConnection());
		tester.setVerbose(true);
		tester.runTest("tests/java-lexing/01.test");
	}

	/**
	 * Errors while reading or parsing the file also end up as false.
	 */
	public boolean runTest(String file) {
		try {
			return runTest(TreeUtil.fromFile(file));
		} catch (Throwable e) {
			Errors.silentException(e);
			return false;
		}
	}

	public boolean runTest(Tree testCase) {
		try {
			TBInterpreter interpreter = new TBInterpreter();
			interpreter.setServerConnection(serverConnection);

			// Filled by the listener each time the interpreter reports a result; final so the
			// anonymous class can use it.
			final List<Tree> results = new ArrayList<>();

			interpreter.addListener(new InterpreterAdapter() {
				public void result(Tree result) {
					results.add(result);
				}
			});

			// Verbose mode is switched on by a command sent before any test step.
			if (verbose) {
				interpreter.runCmd("verbose");
			}

			for (Tree el: testCase.namelessChildren()) {
				if (el.nameIs("comment")) {
					System.out.println("Test case comment: " + el.getString(0, ""));

				} else if (el.nameIs("needs")) {

					// Wird ignoriert.

				} else if (el.nameIs("send")) {

					interpreter.runCmd(el.getString(0));

				} else if (el.nameIs("expect")) {

					// Only the last result since the previous expect is compared and the clear
					// drops the rest; an expect with no new result fails.
					if (results.isEmpty()) fail("No result from interpreter");
					Tree actual = results.get(results.size() - 1);
					results.clear();

					Tree expected = el.get(0);
					if (match(actual, expected)) {
						ok(expected.toString());
					} else {
						fail("Expected " + expected + ": " + actual);
					}

				} else {
					// An unknown element name aborts the whole test, which then returns false.
					throw new RuntimeException("Unknown element in test case: " + el);
				}
			}

			System.out.println("Test succeeded!");
			return true;
		} catch (Throwable e) {
			Errors.silentException(e);
			return false;
		}
	}

	private boolean match(Tree actual, Tree expected) {
		if (actual.equals(expected)) return true;
		// An expected leaf named * matches any actual result.
		if (expected.isLeaf() && expected.getName().equals("*")) return true;
		return false;
	}

	private static void ok(String cmt) {
		System.out.println("OK: " + cmt);
	}

	/**
	 * Throws so the step loop stops at the first mismatch; the catch in runTest turns this into
	 * false.
	 */
	private static void fail(String cmt) {
		throw new RuntimeException(cmt);
	}

	public boolean isTest(String filename) {
		return filename.endsWith(".test");
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

}
