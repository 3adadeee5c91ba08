package net.welvano.tb.tb11;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TalkTest {
	/** The dummy brain has nothing to say, so the loop only prompts; "bye" ends it. */
	@Test
	public void promptsUntilBye() {
		// The finally puts the real streams back even if main throws.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("bye\n".getBytes()));
			// Autoflush, so the prompt is in the buffer by the time main returns.
			System.setOut(new PrintStream(output, true));
			Talk.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		// Only one prompt appears, because "bye" ends the loop before it prompts again.
		assertEquals("Talk> ", output.toString());
	}
}
