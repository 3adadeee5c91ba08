/*
 * Lists playback actions: a play action when the trimmed input is an existing file, play actions
 * for recent files matched by substring, and fixed commands for play, stop, pause, resume,
 * previous and next.
 */
package rua.exp.rua01.playmodule;

import java.io.File;
import java.util.List;

import rua.exp.rua01.ListActionsEnv;
import rua.exp.rua01.RuaModule;

public class PlayModule extends RuaModule {
	public PlayModule() {
		super("PlayModule");
	};
	
	public void listActions(ListActionsEnv e) {
		String input = e.getTrimmedInput();
		if (input.length() != 0) {
			try {
				File f = new File(input);
				if (f.isFile()) e.add(new APlayAudioFile(control, f));
			} catch (Throwable ee) {
				ee.printStackTrace();
			}
		}
		
		// the last three recent files are always offered, the others only while there is input
		List<String> recentS = ruaData.recentFiles.get();
		// Walks the recent list from its end, so with five entries indices 4, 3 and 2 are always
		// offered, 1 and 0 only when there is input.
		for (int i = recentS.size() - 1; i >= 0; i--) {
			String s = recentS.get(i);
			boolean show = false;
			if (i >= recentS.size() - 3) show = true;
			else if (e.getTrimmedInput().length() != 0) show = true;
			if (show) {
				File f = new File(s);
				if (f.isFile()) {
					e.addSubstr(s, new APlayAudioFile(control, new File(s)));
				}
			}
		}
		
		e.addCmd("play", new APlay());
		e.addCmd("stop", new AStop());
		e.addCmd("pause", new APause());
		e.addCmd("resume", new AResume());
		e.addCmd("previous", new APrevious());
		e.addCmd("next", new ANext());
	};
};
