/*
 * Holds the song position and takeover flag read from named fields of a reply Tree.
 */
package ruap.exp.ruap02;

import cytaren.util.Tree;

public class RegularUpdate {

	public int songPosition;
	public boolean anotherTakeover;
	
	public RegularUpdate(Tree t)
	{
		songPosition = t.getInt("songPosition");
		anotherTakeover = t.getBool("anotherTakeover");
	}
}
