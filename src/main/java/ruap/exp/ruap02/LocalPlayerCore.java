/*
 * Implements PlayerCore by passing each call straight to a BasicPlayer in this process, so status
 * codes and exceptions are those of BasicPlayer.
 */
package ruap.exp.ruap02;

import javazoom.jlgui.basicplayer.BasicPlayer;
import javazoom.jlgui.basicplayer.BasicPlayerException;

public class LocalPlayerCore implements PlayerCore
{
	BasicPlayer bp;
	
	public LocalPlayerCore(BasicPlayer p)
	{
		bp = p;
	}
	
	@Override public void pause() throws BasicPlayerException
	{
		bp.pause();
	}

	@Override public void resume() throws BasicPlayerException
	{
		bp.resume();
	}

	@Override public void stop() throws BasicPlayerException
	{
		bp.stop();
	}

	@Override public int getStatus()
	{
		return bp.getStatus();
	}

}
