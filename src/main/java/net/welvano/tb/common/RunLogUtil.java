package net.welvano.tb.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.welvano.tb.tb12.RunLogEntry;

import org.json.JSONObject;

public class RunLogUtil {
	/**
	 * Reads one JSON object per line, as Sandbox writes them; null if the file does not exist.
	 */
	public static List<RunLogEntry> fromFile(String fileName) throws IOException {
		// A missing file gives null, which callers can tell apart from an empty log.
		if (!new File(fileName).exists())
			return null;
		List<RunLogEntry> runLog = new ArrayList<RunLogEntry>();
		try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
			String line;
			// Blank lines are skipped. Any other line that is not a JSON object makes JSONObject
			// throw.
			while ((line = in.readLine()) != null)
				if (line.trim().length() != 0)
					runLog.add(RunLogEntry.fromJSON(new JSONObject(line)));
		}
		return runLog;
	}
}
