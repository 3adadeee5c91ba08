/*
 * Writes and reads playlists as M3U text in the Cp1252 charset. Each entry is one CRLF-terminated
 * line: either its audio file path, or a "# GOTO n" comment line for a jump entry. Loading
 * reverses this, combining each path with the playlist's folder.
 */
package ruap.playlist;

import cytaren.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ruap.db.PLEntry;

public class M3UInOut {
    
    public static void saveM3U(List<PLEntry> pl, File file) throws IOException {
        StringBuffer sb = new StringBuffer();
        
        for(int i=0; i<pl.size(); i++) {
            PLEntry plentry = pl.get(i);
            // An entry with an audio file is written as that file's string form; any other entry
            // is written as a jump to its goToRow.
            if(plentry.audioFile != null)
                sb.append(plentry.audioFile + "\r\n");
            else
                sb.append("# GOTO "+plentry.goToRow+"\r\n");
        }
        
        FileUtil.saveTextFile(file, sb.toString(), "Cp1252");
    }
    
    
    /** Loads the m3u and returns it as a list of PLEntries. Returns null if file DNE. */
    public static List<PLEntry> loadM3U(File file) throws IOException {
        String s = FileUtil.loadTextFile(file, null, "Cp1252");
        
        if(s == null)
            return null;
        
        File dir = file.getParentFile();
        
        List<PLEntry> list = new ArrayList<PLEntry>();
        
        // Splitting on an optional CR before LF accepts both CRLF and LF endings, and trimming
        // each line lets padded paths and commands still match.
        String[] aSong = s.split("\r?\n");
        for(String f : aSong) {
            f = f.trim();
            if(f.startsWith("# GOTO ")) {
                // The row is parsed from the text after the prefix, e.g. "# GOTO 12" gives
                // goTo(12); a non-numeric value throws NumberFormatException.
                list.add(PLEntry.goTo(Integer.parseInt(f.substring("# GOTO ".length()))));
            } else if(f.startsWith("#") || f.length() == 0) {
                //other cmd or blank line; skip for now
            } else {
                // Each path line is combined with the playlist's parent folder by dirPlusFile.
                File afile = FileUtil.dirPlusFile(dir, f);
                list.add(new PLEntry(afile));
            }
        }
        
        return list;
    }
}
