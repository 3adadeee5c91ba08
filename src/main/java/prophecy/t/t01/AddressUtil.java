/*
 * Builds a two-line description of an object and its object URL, using ? when there is none. Also
 * finds the first obj: URL in free text.
 */
package prophecy.t.t01;

import cytaren.util.ObjectUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prophecy.common.socket.ObjectURL;

public class AddressUtil {

	public static String getAddress(Object o) {
		String ret = "";
		ret += "Description: " + ObjectUtil.nice(o) + "\n";
		ObjectURL url = ObjectURL.get(o);
		ret += "URL: " + (url==null ? "?" : url.toString()) + "\n";
		return ret;
	}

	public static ObjectURL findURLInText(String text) {
		// The match runs from obj: up to the next whitespace or the end of the text. The result is
		// null when there is none.
		Matcher matcher = Pattern.compile("obj:\\S+").matcher(text);
		if( matcher.find() ) {
			return new ObjectURL(matcher.group());
		}
		else return null;
	}

} // AddressUtil
