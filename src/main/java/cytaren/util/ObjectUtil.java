package cytaren.util;

/**
 * Static helpers for any object.
 */
public class ObjectUtil {

    /**
     * Short text for showing an object: a class gives its name after the last '.' and '$'
     * (RuapServer$CmdPause gives CmdPause), null gives "null", anything else its toString.
     */
    public static String nice(Object o) {
        if (o instanceof Class)
            return shortenClassName(((Class) o).getName()).replaceFirst(".*\\$", "");
        return String.valueOf(o);
    }

    /**
     * The class name without its package.
     */
    public static String shortenClassName(String className) {
        // A name without '.' comes back whole, since lastIndexOf gives -1.
        return className.substring(className.lastIndexOf('.')+1);
    }

    public static String toString(Object o) {
        return String.valueOf(o);
    }

    /**
     * Like a.equals(b), but null equals null.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Same as equals.
     */
    public static boolean equal(Object a, Object b) {
        return equals(a, b);
    }
}
