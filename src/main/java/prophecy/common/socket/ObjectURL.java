/*
 * Wraps an "obj:" URL string and splits it into a head (the text before the first slash, with the
 * protocol removed) and a tail (the text after that slash). The String constructor trims the input
 * and adds the prefix if needed; the Tree constructor takes the tree's name unchecked. Objects can
 * carry a URL as an attachment, and get resolves one through HasURL, then the attachment, then the
 * owner chain.
 */
package prophecy.common.socket;

import cytaren.util.Attachments;
import cytaren.util.ToTree;
import cytaren.util.Tree;

import java.net.URLEncoder;

import prophecy.common.Owner;

public class ObjectURL implements ToTree {

  private String url;

  public ObjectURL(String url) {
    this.url = fixURL(url);
    checkURL();
  }

  private void checkURL() {
    if (! this.url.startsWith("obj:"))
      throw new BadURLException(this.url);
  }

  public static String fixURL(String url) {
    String url2 = url.trim();
    if (!url2.startsWith("obj:"))
      url2 = "obj:" + url2;
    return url2;
  }
  
	public ObjectURL(Tree theURL) {
    this.url = theURL.getName();
  }

  public String getURL() {
    return url;
  }

  public String toString() {
    return url;
  }

	public ObjectURL append(String tail) {
    // The tail is URL-encoded so a slash inside it doesn't start a new segment: appending "a/b" to
    // obj:x gives obj:x/a%2Fb.
    return new ObjectURL(this.url + "/" + URLEncoder.encode(tail));
  }

	public static ObjectURL get(Object o) {
    if (o instanceof HasURL)
      return ((HasURL) o).getURL();
    ObjectURL url = Attachments.get(o, ObjectURL.class);
		if (url == null) {
			Owner owner = Attachments.get(o, Owner.class);
			// Recurses up through owners until one has a URL; the result is null if none does.
			if (owner != null)
				url = get(owner.getOwner());
		}
		return url;
  }

	public static void set(Object o, ObjectURL url) {
    Attachments.set(o, url, ObjectURL.class);
  }

  /**
   * @return The part of the URL before the first slash, without the protocol.
   */
  public String getHead() {
    String url2 = stripProtocol();
    // For obj:socket[9999]/foo the head is socket[9999] and the tail is foo; with no slash, the
    // head is the whole rest and the tail is empty.
    int i = url2.indexOf('/');
    return i < 0 ? url2 : url2.substring(0, i);
  }

  private String stripProtocol() {
    // Note: Does not check for wellformedness.
	  return url.replaceFirst("^obj:", "");
  }

  public String getTail() {
    String url2 = stripProtocol();
    int i = url2.indexOf('/');
    return i < 0 ? "" : url2.substring(i + 1);
  }

	public Tree toTree() {
		return new Tree(url);
	}

}
