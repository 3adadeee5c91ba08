package cytaren.util;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for strings.
 */
public class StringUtil {

    /**
     * A null part appears as "null"; an empty collection gives "".
     */
    public static String join(String separator, Collection<?> parts) {
        StringBuilder buf = new StringBuilder();
        for (Iterator<?> it = parts.iterator(); it.hasNext();) {
            buf.append(it.next());
            if (it.hasNext())
                buf.append(separator);
        }
        return buf.toString();
    }

    public static String join(String separator, String[] parts) {
        return join(separator, Arrays.asList(parts));
    }

    /**
     * A count with its noun, plural unless the count is 1: n(1, "task") = "1 task",
     * n(3, "task") = "3 tasks".
     */
    public static String n(long count, String noun) {
        // Only a plain "s" is added; 0 and negative counts also get the plural, e.g. "0 tasks".
        return count + " " + noun + (count == 1 ? "" : "s");
    }

    /**
     * True for an optional minus sign followed by digits only; false for null.
     */
    public static boolean isInteger(String s) {
        // The whole string must match and there is no length limit, so a true result can still be
        // out of int range.
        return s != null && s.matches("-?\\d+");
    }

    public static String escapeHtml(String s) {
        // & is replaced first, or the & of the entities added afterwards would be escaped again;
        // single quotes stay as they are.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Turns line breaks into &lt;br&gt; and the spaces and tabs at the start of each line into
     * non-breaking spaces, so indented text keeps its indentation in HTML.
     */
    public static String nlToBrWithIndent(String s) {
        List<String> lines = new ArrayList<String>();
        for (String line : toLines(s)) {
            // The indent is the part the leading-whitespace regex removes, e.g. "\t x" has indent
            // "\t ". A tab becomes four &nbsp;, and the rest of the line is not escaped.
            String indent = line.substring(0, line.length() - line.replaceFirst("^[ \t]+", "").length());
            lines.add(indent.replace(" ", "&nbsp;").replace("\t", "&nbsp;&nbsp;&nbsp;&nbsp;")
                + line.substring(indent.length()));
        }
        return join("<br>", lines);
    }

    /**
     * The number with the given count of decimal places and a dot as decimal separator.
     */
    public static String formatDouble(double d, int decimals) {
        // Locale.US fixes the dot whatever the default locale is, e.g. formatDouble(1.5, 2) =
        // "1.50".
        return String.format(Locale.US, "%." + decimals + "f", d);
    }

    public static String unnull(String s) {
        return s == null ? "" : s;
    }

    public static boolean notEmpty(String s) {
        return s != null && s.length() != 0;
    }

    /**
     * Puts s in double quotes, escaping backslashes and double quotes with a backslash.
     */
    public static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static String repeat(int count, char c) {
        // A negative count throws NegativeArraySizeException.
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    /**
     * Replaces every occurrence of what with replacement in s.
     */
    public static String replace(String what, String replacement, String s) {
        return s.replace(what, replacement);
    }

    /**
     * Splits at \n or \r\n. A line break at the very end adds no empty last line.
     */
    public static List<String> toLines(String s) {
        // Limit -1 keeps trailing empty strings so only the last is dropped: "a\n\n" gives ["a",
        // ""], "" gives an empty list, and a lone \r does not split.
        List<String> lines = new ArrayList<String>(Arrays.asList(s.split("\r?\n", -1)));
        if (lines.get(lines.size()-1).length() == 0)
            lines.remove(lines.size()-1);
        return lines;
    }

    public static String urlEncode(String s) {
        // Form encoding: a space becomes +, not %20.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes)
            buf.append(String.format("%02x", b & 0xFF));
        return buf.toString();
    }

    /**
     * Appends the file separator unless path already ends with it.
     */
    public static String addFileSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * Puts prefix in front of every line of text.
     */
    public static String addPrefixToLines(String prefix, String text) {
        // Only \n starts a new line; text ending in \n gets the prefix alone at its end, e.g.
        // "a\n" gives "p a\np".
        return prefix + text.replace("\n", "\n" + prefix);
    }
}
