package ruap.util;

import cytaren.util.Tree;

import java.awt.Rectangle;
import java.io.File;

import javazoom.jlgui.player.amp.util.FileUtil;

public class RuapUtil {
	
	/** Formats a path as the file name followed by its parent directory, if any */
	public static String formatFilePath(String path) {
		File file = new File(path);
		String parent = file.getParent();
		String filename = file.getName();
		if(parent == null || parent.length() == 0)
			return filename;
		return filename+" (in "+parent+")";
	}

	/** Formats a path as the quoted file name followed by its parent directory, if any */
	public static String formatFilePathWithQuotes(String path) {
		File file = new File(path);
		String parent = file.getParent();
		String filename = file.getName();
		String quotedName = "\""+filename+"\"";
		if(parent == null || parent.length() == 0)
			return quotedName;
		return quotedName+" (in "+parent+")";
	}

    /**
     * Passes the check to the player library's music-file test.
     */
    public static boolean isAudioFile(File afile) {
        return FileUtil.isMusicFile(afile);
    }

    /**
     * Stores x, y, width and height in that order. treeToRect reads the same indices, so the two
     * must change together.
     */
    public static Tree rectToTree(Rectangle r){
        if(r == null)
            return null;
        return new Tree("rect")
            .addInt(r.x)
            .addInt(r.y)
            .addInt(r.width)
            .addInt(r.height);
    }
    /**
     * Both directions map null to null.
     */
    public static Rectangle treeToRect(Tree t){
        if(t == null)
            return null;
       return new Rectangle(
            t.getInt(0),
            t.getInt(1),
            t.getInt(2),
            t.getInt(3)
        ); 
    }

    /**
     * Example: "d:" becomes "D:\" and is then made absolute. Without the trailing separator, a
     * bare drive would resolve to that drive's current directory.
     */
    public static File canonicalizePath(File afile) {
        String str = afile.getPath();
        
        //a bare drive letter such as "c:" becomes the root of that drive
        if(str.length() == 2 && str.charAt(1) == ':' && Character.isLetter(str.charAt(0)))
            afile = new File(str.toUpperCase()+"\\");
        
        return afile.getAbsoluteFile();
    }

}
