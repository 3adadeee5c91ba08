/*
 * Checks that LiveCoding's frame re-verifies the solution against test case #79 on each edit. The
 * upload button is enabled and the panel turns green only for a passing solution. The frame is
 * found by its title and its widgets by walking the component tree.
 */
package net.welvano.tb.tb12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.SnippetServer;

/**
 * The verify-on-edit path against test case #79 of stubs/seed. LiveCoding loads the test case and
 * builds its frame in the constructor, so the test needs the stand-in and a screen.
 */
public class LiveCodingTest {
	private SnippetServer server;
	private JFrame frame;

	@After
	public void cleanUp() {
		if (frame != null)
			frame.dispose();
		server.stop();
	}

	@Test
	public void eachEditIsVerifiedByTheTestCase() throws Exception {
		// SnippetServer runs on a free port with a fresh temp store seeded from stubs/seed. The
		// proxy properties send LiveCoding's HTTP fetches to it.
		server = new SnippetServer(0, Files.createTempDirectory("snippets").toFile(), new File("stubs/seed"), null);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		new LiveCoding();
		// The constructor keeps no handle, so the frame is taken from all open frames by its title
		// prefix.
		for (Frame f : Frame.getFrames())
			if (f.getTitle().startsWith("Live Coding for test case #79"))
				frame = (JFrame) f;

		List<Component> all = new ArrayList<Component>();
		collect(frame.getContentPane(), all);
		JTextArea solutionArea = null;
		JButton upload = null;
		for (Component c : all) {
			// The solution area is the text area that starts empty. If several are empty, the last
			// one in tree order is picked, and likewise the last JButton is taken as upload.
			if (c instanceof JTextArea && ((JTextArea) c).getText().isEmpty())
				solutionArea = (JTextArea) c;
			if (c instanceof JButton)
				upload = (JButton) c;
		}
		// The pass/fail colour sits on the parent of the scroll pane that holds the solution area.
		Component colorComponent = SwingUtilities.getAncestorOfClass(JScrollPane.class, solutionArea).getParent();

		// Returning the input unchanged must fail the test case, while reversing it must pass.
		type(solutionArea, "return input");
		assertFalse(upload.isEnabled());
		assertEquals(Color.red, colorComponent.getBackground());

		type(solutionArea, "return input:reverse()");
		assertTrue(upload.isEnabled());
		assertEquals(Color.green, colorComponent.getBackground());
	}

	/**
	 * setText runs on the event thread through invokeAndWait. The assertions read the verify state
	 * right after it returns.
	 */
	private static void type(final JTextArea area, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				area.setText(text);
			}
		});
	}

	/**
	 * Depth-first, in order of getComponents. Every Swing component is a Container, so the walk
	 * reaches nested panels too.
	 */
	private static void collect(Container container, List<Component> all) {
		for (Component c : container.getComponents()) {
			all.add(c);
			if (c instanceof Container)
				collect((Container) c, all);
		}
	}
}
