/*
 * Implements PlayerCore over a SocketHandler. Each method sends a one-word Tree command, then
 * reads the reply through expectOK before returning, taking an int or a string from it where a
 * value is needed. Beyond PlayerCore, it can query the song duration, the song position and the
 * current song, and it can fetch a RegularUpdate.
 */
package ruap.exp.ruap02;

import cytaren.util.Tree;

import javazoom.jlgui.basicplayer.BasicPlayerException;

import prophecy.common.socket.SocketHandler;

public class RemotePlayerCore implements PlayerCore
{
	private SocketHandler socketHandler;

	public RemotePlayerCore(SocketHandler socketHandler)
	{
		this.socketHandler = socketHandler;
	}

	@Override public void pause() throws BasicPlayerException 
	{
		socketHandler.println(new Tree("pause"));
		socketHandler.expectOK();
	}

	@Override public void resume() throws BasicPlayerException 
	{
		socketHandler.println(new Tree("resume"));
		socketHandler.expectOK();
	}

	@Override public void stop() throws BasicPlayerException 
	{
		socketHandler.println(new Tree("stop"));
		socketHandler.expectOK();
	}

	public int getSongDuration()
	{
		socketHandler.println(new Tree("getSongDuration"));
		return socketHandler.expectOK().intValue();
	}

	public int getSongPosition()
	{
		socketHandler.println(new Tree("getSongPosition"));
		return socketHandler.expectOK().intValue();
	}

	public String getCurrentSong()
	{
		socketHandler.println(new Tree("getCurrentSong"));
		return socketHandler.expectOK().stringValue();
	}

	@Override public int getStatus()
	{
		socketHandler.println(new Tree("getStatus"));
		return socketHandler.expectOK().intValue();
	}

	public void closeConnection()
	{
		socketHandler.close();
	}

	public RegularUpdate getRegularUpdate()
	{
		// One request returns both the song position and the takeover flag, which RegularUpdate
		// then reads by field name.
		socketHandler.println(new Tree("regularUpdate"));
		Tree t = socketHandler.expectOK();
		return new RegularUpdate(t);
	}
}
