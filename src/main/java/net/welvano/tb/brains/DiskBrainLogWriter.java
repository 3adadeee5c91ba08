/*
 * Appends each logged tree, wrapped in a tree named with the current local timestamp, as one UTF-8
 * line to the log file in the brain directory. If the file cannot be opened, writer stays null and
 * logging does nothing. All errors are swallowed.
 */
package net.welvano.tb.brains;

import cytaren.util.Errors;
import cytaren.util.Tree;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiskBrainLogWriter implements BrainLogWriter {
	
	private RandomAccessFile writer;
	
	public DiskBrainLogWriter (String dir) {
		try {
			(new File(dir)).mkdirs();
			writer = new RandomAccessFile(new File(dir, Brain.log_txt), "rw");
		} catch (Throwable t) {
			Errors.silentException(t);
		}
	}
	
	@Override
	public void log (Tree item) {
		try {
			if (item == null) return;
			if (writer == null) return;
			item = new Tree(formatDate()).add(item);
			// "rw" mode opens the file at position 0, so seeking to the end is needed to append
			// rather than overwrite.
			writer.seek(writer.length());
			writer.write((item+"\n").getBytes("UTF-8"));
		} catch (Throwable t) {
			Errors.silentException(t);
		}
	}
	
	private String formatDate () {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(new Date());
	}
}
