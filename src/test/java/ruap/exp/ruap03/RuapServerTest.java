/*
 * Starts one RuapServer for the whole class and drives it over loopback sockets, with raw command
 * trees and with RemotePlayerCore clients. The server is backed by a RuapControl proxy that
 * records the name of every method it receives and answers from a map. The call list, the answers
 * and the takeover counter are static and never cleared. Each test therefore sees what earlier
 * tests left behind, and checks only for the calls it adds. Tests that need a server-side effect
 * block on the call list until the expected count arrives.
 */
package ruap.exp.ruap03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cytaren.util.Tree;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import prophecy.common.socket.ObjectURL;
import prophecy.common.socket.SocketHandler;
import prophecy.t.t04.Contacter;

import rua.exp.rua01.RuapControl;

import ruap.exp.ruap02.RemotePlayerCore;

/** Talks to a RuapServer on loopback, the way a taking-over player does. */
public class RuapServerTest {
	/**
	 * Guarded by its own monitor, and every add is followed by notifyAll so that waitForCalls
	 * wakes up.
	 */
	static List<String> calls = new ArrayList<String>();
	/**
	 * Holds the return value for each method name; a name with no entry answers null.
	 */
	static Map<String, Object> answers = new HashMap<String, Object>();
	static int takeoverCounter;

	@BeforeClass public static void startServer() throws Exception {
		RuapControl control = (RuapControl) Proxy.newProxyInstance(RuapServerTest.class.getClassLoader(),
			new Class[] { RuapControl.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					synchronized (calls) {
						calls.add(method.getName());
						calls.notifyAll();
					}
					// The counter is kept here rather than in answers, so increases made by the
					// server show up in later getTakeoverCounter replies.
					if (method.getName().equals("increaseTakeoverCounter")) takeoverCounter++;
					if (method.getName().equals("getTakeoverCounter")) return takeoverCounter;
					return answers.get(method.getName());
				}
			});
		new RuapServer(control).start();
	}

	static SocketHandler connect() {
		return new Contacter(new ObjectURL("socket[" + RuapServer.serverPort + "]")).callJ();
	}

	/**
	 * Waits up to five seconds, rechecking at least every 100 ms, then asserts the exact count, so
	 * an extra call fails as well as a missing one. Counts are cumulative over the class, which is
	 * why shutdownAndHeadless asks for 2 after its second shutdown.
	 */
	static void waitForCalls(String name, int count) throws InterruptedException {
		synchronized (calls) {
			long end = System.currentTimeMillis() + 5000;
			while (Collections.frequency(calls, name) < count && System.currentTimeMillis() < end)
				calls.wait(100);
			assertEquals(name, count, Collections.frequency(calls, name));
		}
	}

	@Test public void standardCommands() {
		SocketHandler socket = connect();
		socket.println(new Tree("?"));
		String help = socket.readLine();
		assertTrue(help, help.contains("RegularUpdate") && help.contains("Headless"));
		socket.println(new Tree("Help"));
		assertEquals(help, socket.readLine());
		socket.println(new Tree("Bye"));
		assertEquals("Bye", socket.expectOK().getName());
		assertNull(socket.readLine());
	}

	@Test public void playbackCommandsReachThePlayer() throws Exception {
		RemotePlayerCore core = new RemotePlayerCore(connect());
		core.pause();
		core.resume();
		core.stop();
		// Only manualStop is waited for; pause and resume were sent earlier on the same
		// connection, so they are expected to be recorded by then.
		waitForCalls("manualStop", 1);
		assertTrue(calls.contains("pause") && calls.contains("resume"));
		core.closeConnection();
	}

	@Test public void songQueries() {
		answers.put("getSongDuration", 360000);
		answers.put("getSongPosition", 1234);
		answers.put("getStatus", 0);
		answers.put("getCurrentSong", "/music/a song.mp3");
		RemotePlayerCore core = new RemotePlayerCore(connect());
		assertEquals(360000, core.getSongDuration());
		assertEquals(1234, core.getSongPosition());
		assertEquals(0, core.getStatus());
		assertEquals("/music/a song.mp3", core.getCurrentSong());
		// An empty song name comes back as an empty string, not as null.
		answers.put("getCurrentSong", "");
		assertEquals("", core.getCurrentSong());
		core.closeConnection();
	}

	@Test public void regularUpdateTellsOfALaterTakeover() {
		answers.put("getSongPosition", 5000);
		RemotePlayerCore first = new RemotePlayerCore(connect());
		assertEquals(5000, first.getRegularUpdate().songPosition);
		assertFalse(first.getRegularUpdate().anotherTakeover);
		RemotePlayerCore second = new RemotePlayerCore(connect());
		second.getSongPosition();
		// Once the second client has made a call, the first client's next update reports the later
		// takeover, while the second client's update does not.
		assertTrue(first.getRegularUpdate().anotherTakeover);
		assertFalse(second.getRegularUpdate().anotherTakeover);
		first.closeConnection();
		second.closeConnection();
	}

	@Test public void shutdownAndHeadless() throws Exception {
		SocketHandler socket = connect();
		socket.println(new Tree("shutdown"));
		assertNull(socket.expectOK());
		waitForCalls("shutdown", 1);
		socket.println(new Tree("headless"));
		assertNull(socket.expectOK());
		assertTrue(calls.contains("convertToHeadless"));
		// A headless player shuts down when its latest connection closes.
		socket.close();
		waitForCalls("shutdown", 2);
	}
}
