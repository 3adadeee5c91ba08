package prophecy.common;

/**
 * A "minifier" for JSON
 */
public class JSONMinify {

    public static String minify(String json) {
        boolean inString = false;
        boolean inBlockComment = false;
        boolean inLineComment = false;
        char stringQuoteChar = 'x';
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // Holds the current and next character, or only the current one at the end of the
            // input, so two-character markers can be tested without reading past the end.
            String twochar = json.substring(i, Math.min(i + 2, json.length()));
            if (inString) {
                // Inside string literal
                if (c == stringQuoteChar) {
                    inString = false;
                    out.append(c);
                } else if (c == '\\') {
                    // Copy escape sequences unchanged
                    out.append(twochar);
                    // Skips the escaped character so an escaped quote, as in "a\"b", does not
                    // close the string.
                    i++;
                } else {
                    out.append(c);
                }
            } else if (inLineComment) {
                // Inside line comment
                if (c == '\r' || c == '\n') {
                    // The line break is dropped as well; outside a string it would count as
                    // whitespace anyway.
                    inLineComment = false;
                }
            } else if (inBlockComment) {
                // Inside block comment
                if (twochar.equals("*/")) {
                    inBlockComment = false;
                    // Skips the '/' of the closing marker.
                    i++;
                }
            } else {
                // Outside of any string literal or comment
                if (twochar.equals("/*")) {
                    inBlockComment = true;
                    i++;
                } else if (twochar.equals("//")) {
                    inLineComment = true;
                    i++;
                } else if (c == '"' || c == '\'') {
                    inString = true;
                    stringQuoteChar = c;
                    out.append(c);
                } else if (!Character.isWhitespace(c)) {
                    out.append(c);
                }
            }
        }
        return out.toString();
    }

}
