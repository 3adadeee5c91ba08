/*
 * Starts a brain server on port 7118 that keeps its data in the "programStarter" memory directory.
 * Whenever the server asks for a brain, it builds a fresh ProgramStarterBrain and ignores the
 * directory and class ID it is given.
 */
package net.welvano.tb.tb18;

import java.io.File;
import java.io.IOException;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb15.BrainServer;

import prophecy.common.MemoryDir;

public class ProgramStarter {

	public static void main(String[] args) throws IOException {
		File dir = MemoryDir.get("programStarter");
		new BrainServer(7118, dir) {
			@Override
			public AbstractTextBrain makeBrain(File brainDir, String classID) {
				return new ProgramStarterBrain();
			}
		}.start();
	}

}
