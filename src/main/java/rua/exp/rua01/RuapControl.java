package rua.exp.rua01;

import java.io.File;
import java.util.List;

import ruap.db.RuaData;

/** the methods controling the Ruap backend, may be called by an env! */
public interface RuapControl {
	/**
	 * Backend commands that actions and environments call on the player.
	 */
	void play(File f);
	int getVolume();
	void setVolume(int vol);
	void manualStop();
	void pause();
	void resume();
	void shutdown();
	void playPlaylist();
	void previous();
	void next();
	void addToPlaylistAndPlay(File f);
	void addToPlaylist(File f);
	RuaData getRuaData();

	void dup();
	void convertToHeadless();

	void takeOverExistingPlayer();

	public void loopAll();

	/** adds these files to the playlist */
	void addToPlaylist(List<File> f);

	void loopCurrentSong();
	void unloopCurrentSong();

	int getSongDuration();
	int getSongPosition();
	
	String getCurrentSong();

	/**
	 * The meaning of the status codes is not fixed by this interface.
	 */
	int getStatus();
	
	int getTakeoverCounter();
	
	void increaseTakeoverCounter();
	
	/**
	 * Playlists can be saved to and loaded from a file.
	 */
	public void savePlaylist(File f);
	public void loadPlaylist(File f);
};
