/*
 * Drives a Lua-made GUI in a loop. updateLoop runs the snippet, draws the sandbox's picture onto
 * the ImageSurface and reads animateAgainIn, then either fires applicationDone or schedules step
 * on a Swing timer. step puts the events collected since the last run into the Lua global events
 * and runs the step function or the stored snippet. It then re-enters updateLoop with null code,
 * so only the redraw and the scheduling repeat. The fields code, codeSource, stepFunction and
 * delayMS carry state between these calls, and zoom maps mouse coordinates back to image pixels.
 */
package ma.ma01;

import cytaren.util.SwingTimerHelper;
import cytaren.util.Trigger;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JScrollPane;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.tb12.ImageFromLua;
import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

import prophecy.common.image.ImageSurface;

/**
 * Shows a GUI made by a Lua snippet. The snippet draws its picture (see ImageFromLua) and sets the global animateAgainIn: a delay in ms,
 * or {ms, stepFunction}; 0 means the GUI is done. After the delay, the mouse and key events collected since (EventCollector's tables)
 * are put into the global <tt>events</tt> and the step function, or else the whole snippet, runs again; then the picture is redrawn.
 * Everything runs through the sandbox's runLua, so the run log can replay it.
 */
public class GUIShower {

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public Trigger applicationDone = new Trigger();
	/**
	 * When true, step logs how long each step took.
	 */
	public boolean debug = false;

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	private final Sandbox sandbox;
	private final ImageSurface imageSurface = new ImageSurface();
	/**
	 * getScrollPane and getImageSurface return these two components.
	 */
	private final JScrollPane scrollPane = imageSurface.makeScrollPane();
	private final EventCollector eventCollector;
	/**
	 * step divides incoming mouse coordinates by this value, so it must match the surface's zoom;
	 * setZoom sets both.
	 */
	private double zoom = 1;

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	private String code, codeSource;
	/**
	 * Element 2 of a table-valued animateAgainIn; null when animateAgainIn is not a table.
	 */
	private LuaValue stepFunction;
	/**
	 * Zero ends the loop.
	 */
	private int delayMS;

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public GUIShower(ServerConnection serverConnection, GUIApplet applet) {
		sandbox = new Sandbox(serverConnection);
		// The surface takes focus so that the EventCollector can receive key events from it.
		imageSurface.setFocusable(true);
		eventCollector = new EventCollector(imageSurface, applet);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public GUIShower(ServerConnection serverConnection, long snippetID, GUIApplet applet) throws IOException {
		this(serverConnection, applet);
		startSnippet(snippetID);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public void startSnippet(long snippetID) throws IOException {
		// The chunk name is "#" plus the ID, e.g. "#42", and step reuses it when it reruns the
		// snippet.
		updateLoop(sandbox.getServerConnection().loadSnippet(snippetID), "#" + snippetID);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Runs code (unless null) as the GUI's snippet, shows the picture in the sandbox and schedules the next step.
	 */
	public void updateLoop(String code, String codeSource) {
		// With null code nothing runs here, and the state left by the last run is only redrawn and
		// rescheduled; step re-enters this way.
		if (code != null) {
			this.code = code;
			this.codeSource = codeSource;
			sandbox.runLua(code, codeSource);
		}
		imageSurface.setImage(ImageFromLua.convert(sandbox).getBufferedImage());
		parseAnimateAgainIn();
		// A zero delay fires applicationDone and schedules nothing more; any other value schedules
		// exactly one step after delayMS.
		if (delayMS == 0) applicationDone.trigger();
		else SwingTimerHelper.runOnce(delayMS, new Runnable() {
			public void run() {
				step();
			}
		});
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	private void step() {
		MiniTimer timer = new MiniTimer();
		LuaTable events = new LuaTable();
		for (LuaValue event : eventCollector.getNewEvents()) {
			// mouse positions in image pixels
			if (!event.get("x").isnil()) event.set("x", (int) (event.get("x").toint() / zoom));
			if (!event.get("y").isnil()) event.set("y", (int) (event.get("y").toint() / zoom));
			// In luaj, position 0 appends, so the events keep the order getNewEvents gave them.
			events.insert(0, event);
		}
		// Set before the run, so the step function or snippet sees this step's events in the
		// global events.
		sandbox.setInner("events", events);
		// The Lua expression reads animateAgainIn[2] when it runs, so the function currently in
		// the global is called, not the cached stepFunction.
		if (stepFunction != null) sandbox.runLua("animateAgainIn[2]()", "step function");
		else if (code != null) sandbox.runLua(code, codeSource);
		else return;
		updateLoop(null, null);
		// The timer started before the events were converted, so the logged time covers
		// conversion, the Lua run and the redraw.
		if (debug) timer.done("GUI step (" + events.length() + " events)");
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	private void parseAnimateAgainIn() {
		// For a table {ms, fn}, the delay comes from element 1 and the function from element 2.
		// Otherwise the value is the delay alone, and nil becomes 0 through toint, which ends the
		// GUI.
		LuaValue animate = sandbox.get("animateAgainIn");
		if (animate.istable()) {
			stepFunction = animate.get(2);
			delayMS = animate.get(1).toint();
		} else {
			stepFunction = null;
			delayMS = animate.toint();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public void setZoom(double zoom) {
		// Kept here for step's coordinate mapping and also passed to the surface for display.
		this.zoom = zoom;
		imageSurface.setZoom(zoom);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public void updateSize() {
		// Both are revalidated so that a changed image size also changes the scrollable area.
		imageSurface.revalidate();
		scrollPane.revalidate();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public Sandbox getSandbox() {
		return sandbox;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public Component getImageSurface() {
		return imageSurface;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

}
