/*
 * Times a Lua snippet loaded from the server by running it repeatedly in a Sandbox and printing
 * the average time per repetition. Each repetition either runs the whole snippet or calls the step
 * function the previous run left in animateAgainIn. That same variable supplies the delay, and a
 * delay of zero aborts the benchmark. When profiling mode is on, main waits for Enter before
 * starting and never returns afterwards.
 */
package ma.ma01;

import cytaren.util.MultiCoreUtil;

import java.io.IOException;
import java.util.Scanner;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaValue;

/**
 * Measures how much time makeImage() takes over repeated runs.
 */
public class GUIBench {

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public boolean debug = false;

	// -----------------------------------------------------------------------------------------------------------------------------------

	private final Sandbox sandbox;

	// -----------------------------------------------------------------------------------------------------------------------------------

	private LuaValue stepFunction;
	/**
	 * Taken from animateAgainIn; an unset variable converts to 0.
	 */
	private int delayMS;

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	int rep = 5000;
	/**
	 * When true, main blocks on standard input before the run and sleeps forever after it.
	 */
	static boolean visualVM = true;

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public static void main(String[] args) throws IOException {
		if (visualVM) {
			System.out.println("Start profiling in VisualVM and press Enter...");
			new Scanner(System.in).nextLine();
		}
		// The static flag must be set before the sandbox is built, and its value is echoed in the
		// result line.
		Sandbox.compileToJava = true;
		new GUIBench(new ServerConnection(), 172L);
		if (visualVM) {
			System.out.println("Keeping alive for VisualVM...");
			MultiCoreUtil.sleepForever();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public GUIBench(ServerConnection serverConnection, long snippetID) throws IOException {
		String snippetContent = serverConnection.loadSnippet(snippetID);
		sandbox = new Sandbox(serverConnection);
		System.out.println("Doing " + rep + " repetitions...");
		MiniTimer timer = new MiniTimer();
		for (int i = 0; i < rep; i++) {
			// makeImage runs before parseAnimateAgainIn, so the first repetition always runs the
			// full snippet while stepFunction is still null; later repetitions use whatever the
			// previous run set.
			makeImage(snippetID, snippetContent); parseAnimateAgainIn(); if (delayMS == 0) throw new RuntimeException("Premature exit of GUI");
		}
		// The total time, which also covers each repetition's parse step, is divided by rep to
		// give the per-repetition figure.
		System.out.println("makeImage #" + snippetID + " (rep=" + rep + ", compiled=" + Sandbox.compileToJava + "): " + timer.get() / rep + " ms");
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	private void parseAnimateAgainIn() {
		LuaValue animate = sandbox.get("animateAgainIn");
		// The table form is {delay, stepFunction}; for example, {40, f} gives delayMS 40 and makes
		// the next repetition call f. A plain number sets only the delay and clears the step
		// function, so the next repetition reruns the whole snippet.
		if (animate.istable()) {
			stepFunction = animate.get(2);
			delayMS = animate.get(1).toint();
		} else {
			stepFunction = null;
			delayMS = animate.toint();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	private void makeImage(long snippetID, String snippetContent) {
		if (stepFunction != null) {
			// Step calls also get their own labelled timing, separate from the overall average.
			MiniTimer timer = new MiniTimer();
			stepFunction.call();
			timer.done("step function");
		} else {
			// "#" plus the snippet ID serves as the chunk name passed along with the source.
			sandbox.runLua(snippetContent, "#" + snippetID);
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

}
