/*
 * Orders strings with compareToIgnoreCase, so "abc" and "ABC" compare equal.
 */
package prophecy.common;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator<String> {

    public int compare(String a, String b) {
        return a.compareToIgnoreCase(b);
    }

}
