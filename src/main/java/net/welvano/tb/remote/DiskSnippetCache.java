/*
 * Stores snippet texts as files named by their numeric id in one directory, which is created on
 * construction. get and put are synchronized per instance only, so two instances over the same
 * directory do not lock each other out.
 */
package net.welvano.tb.remote;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class DiskSnippetCache {
	private final File dir;

	public DiskSnippetCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}
	
	public synchronized String get(long id) throws IOException {
		return FileUtil.loadTextFile(getFile(id));
	}

	private File getFile(long id) {
		return new File(dir, "" + id);
	}

	public synchronized void put(long id, String text) throws IOException {
		FileUtil.saveTextFile(getFile(id), text);
	}
	
	/**
	 * Each call builds a new instance over .tinybrain/snippet-cache in the user's home directory.
	 */
	public static DiskSnippetCache getUserCache() {
		return new DiskSnippetCache(new File(System.getProperty("user.home"), ".tinybrain/snippet-cache"));
	}

	public File getDir() {
		return dir;
	}
}
