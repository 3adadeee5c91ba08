/*
 * Plain data record for one snippet, used for uploads and for full loads; createSnippet reads its
 * fields, and the blob fields are optional.
 */
package net.welvano.tb.remote;

public class Snippet {
	/**
	 * Left at 0 by both constructors, so toString prints "#0" until it is set.
	 */
	public long id;
	
	public String name;

	public String text;

	public String comment;

	/**
	 * One of the SnippetTypes codes.
	 */
	public int type;

	public boolean isPublic;
	
	public byte[] blobData;
	
	public String blobType;

	public Snippet() {
	}

    public Snippet(String name, String text, int type) {
        this.name = name;
        this.text = text;
        this.type = type;
    }

	public String toString() {
		return "#" + id + " " + name;
	}

    public void setBlobData(byte[] b, String blobType) {
        blobData = b;
        this.blobType = blobType;
    }
}
