/*
 * Starts playing the playlist through the env's control, then reports that playback started.
 */
package rua.exp.rua01.playmodule;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

public class APlay extends Action {
	public APlay() {
		super("Play");
	};
	
	public void run(ActionEnv e) {
		e.getControl().playPlaylist();
		e.message("Playback started");
	};
};
