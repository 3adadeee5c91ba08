/*
 * Orders strings ignoring case, so "Help" and "help" compare equal.
 */
package prophecy.t.t03;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator<String> {

    @Override
    public int compare(String s1, String s2) {
        return s1.compareToIgnoreCase(s2);
    }
}
