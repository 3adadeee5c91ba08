/*
 * Playback controls shared by the local and socket-based players; failures may surface as
 * BasicPlayerException.
 */
package ruap.exp.ruap02;

import javazoom.jlgui.basicplayer.BasicPlayerException;

public interface PlayerCore
{
	public void pause() throws BasicPlayerException;
	public void resume() throws BasicPlayerException;
	public void stop() throws BasicPlayerException;
	public int getStatus();
}
