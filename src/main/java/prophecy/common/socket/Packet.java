/*
 * An immutable record of one text line on a socket, tagged with whether it was received (in) or
 * sent (out); SocketHandler publishes these on its packet bus.
 */
package prophecy.common.socket;

import cytaren.util.Tree;

import prophecy.common.Immutable;

public class Packet implements Immutable {

  private final InOut direction;
  private final String contents;

  public Packet(InOut direction, String contents) {
	  this.direction = direction;
	  this.contents = contents;
  }

	public InOut getDirection() {
		return direction;
	}

	public String getContents() {
		return contents;
	}

	@Override
  public String toString() {
    return direction + " " + Tree.quoteString(contents);
  }

	public Tree toTree() {
		return new Tree(getClass())
			.add("direction", new Tree(getDirection() == InOut.in ? "in" : "out"))
			.add("contents", getContents())
			;
	}

}
