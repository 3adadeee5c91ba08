package prophecy.t.t02;

import cytaren.util.ObjectUtil;

import java.io.DataInputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Queries the computer's external IP address
* by asking http://checkip.dyndns.com/
* Returns the address as a String or an Obstacle on failure. **/
public class DynDNSCheckIP {
    /**
     * Never throws: every failure, including network errors, comes back as an Obstacle, so callers
     * must check the type of the result.
     */
    public static Object getIP() {
        // Open URL
        try (DataInputStream in = new DataInputStream(
                new URL("http://checkip.dyndns.com/").openStream())) {
            String text = in.readLine();
            /* Output looks like "<html><head><title>Current IP Address</title>
            </head><body>Current IP Address: 203.0.113.7</body></html>"
            So now we have to find the 4 numbers. */
            Matcher regex = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)").matcher(text);
            // Only the first line of the response is read, so the address must appear on that
            // line.
            if (!regex.find()) {
                return new Obstacle(
                    "No IP address found: [" + text + "]"
                );
            }
            return regex.group();
        } catch (Throwable e) {
            return new Obstacle(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(ObjectUtil.nice(getIP()));
    }
}
