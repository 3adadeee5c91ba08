/*
 * An unchecked exception that carries the rejected URL string as both its message and a field.
 */
package prophecy.common.socket;

public class BadURLException extends RuntimeException {

	private String url;

	public BadURLException(String url) {
		super(url);
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

}
