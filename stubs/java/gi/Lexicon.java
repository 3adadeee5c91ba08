/**
 * Stand-in for the lexical half of the third-party grammar interpreter "gi", which is not on
 * Maven Central. Written from its callers (cytaren.util.EmbeddableTreeGrammar,
 * net.welvano.tb.tb07.TBDeclsGrammar) only: regular expressions built from the nested classes
 * below, and a scanner that takes the longest match at each position, keeping every token class
 * that ties on length so the parser can choose.
 */
package gi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.IntPredicate;

public class Lexicon {

    /** A regular expression over characters. */
    public static abstract class Expression {
        /** The end positions of all matches of this expression that start at pos in s. */
        abstract Set<Integer> ends(String s, int pos);
    }

    /** One character for which test is true. */
    static class CharClass extends Expression {
        private final IntPredicate test;
        CharClass(IntPredicate test) { this.test = test; }
        Set<Integer> ends(String s, int pos) {
            Set<Integer> result = new TreeSet<Integer>();
            if (pos < s.length() && test.test(s.charAt(pos))) result.add(pos + 1);
            return result;
        }
    }

    /** A literal string. */
    public static class Singleton extends Expression {
        private final String text;
        public Singleton(String text) { this.text = text; }
        Set<Integer> ends(String s, int pos) {
            Set<Integer> result = new TreeSet<Integer>();
            if (s.startsWith(text, pos)) result.add(pos + text.length());
            return result;
        }
    }

    /** One character out of the given set. */
    public static class Match extends CharClass {
        public Match(String chars) { super(c -> chars.indexOf(c) >= 0); }
    }

    /** One character not in the given set. */
    public static class NonMatch extends CharClass {
        public NonMatch(String chars) { super(c -> chars.indexOf(c) < 0); }
    }

    /** One character from first to last, inclusive. */
    public static class Range extends CharClass {
        public Range(char first, char last) { super(c -> c >= first && c <= last); }
    }

    /** Character classes. alpha and alnum take Unicode letters, as Character.isLetter does. */
    public static class PosixClass extends CharClass {
        private PosixClass(IntPredicate test) { super(test); }
        public static PosixClass alpha() { return new PosixClass(Character::isLetter); }
        public static PosixClass alnum() { return new PosixClass(Character::isLetterOrDigit); }
        public static PosixClass digit() { return new PosixClass(c -> c >= '0' && c <= '9'); }
        public static PosixClass space() { return new PosixClass(Character::isWhitespace); }
        public static PosixClass xdigit() { return new PosixClass(c -> Character.digit(c, 16) >= 0 && c < 128); }
    }

    public static class Union extends Expression {
        private final Expression a, b;
        public Union(Expression a, Expression b) { this.a = a; this.b = b; }
        Set<Integer> ends(String s, int pos) {
            Set<Integer> result = new TreeSet<Integer>(a.ends(s, pos));
            result.addAll(b.ends(s, pos));
            return result;
        }
    }

    public static class Concatenation extends Expression {
        private final Expression a, b;
        public Concatenation(Expression a, Expression b) { this.a = a; this.b = b; }
        Set<Integer> ends(String s, int pos) {
            Set<Integer> result = new TreeSet<Integer>();
            for (int end : a.ends(s, pos)) result.addAll(b.ends(s, end));
            return result;
        }
    }

    /** e repeated min to max times; max -1 means no upper bound. */
    public static class Repetition extends Expression {
        private final Expression e;
        private final int min, max;
        public Repetition(Expression e, int min, int max) { this.e = e; this.min = min; this.max = max; }
        Set<Integer> ends(String s, int pos) {
            Set<Integer> result = new TreeSet<Integer>();
            Set<Integer> frontier = new TreeSet<Integer>();
            frontier.add(pos);
            if (min == 0) result.add(pos);
            for (int count = 1; !frontier.isEmpty() && (max < 0 || count <= max); count++) {
                Set<Integer> next = new TreeSet<Integer>();
                for (int p : frontier) next.addAll(e.ends(s, p));
                if (count >= min) {
                    next.removeAll(result);
                    result.addAll(next);
                }
                frontier = next;
            }
            return result;
        }
    }

    /** A scanning or parsing error; the message names the line and column. */
    public static class Exception extends java.lang.Exception {
        public Exception(String message) { super(message); }
    }

    /** A lexeme with every token class (or literal) that matches it at full length. */
    static class Token {
        final int start;
        final String text;
        final List<Object> kinds = new ArrayList<Object>();
        Token(int start, String text) { this.start = start; this.text = text; }
    }

    private final Map<Object, Expression> classes = new LinkedHashMap<Object, Expression>();

    void put(Object name, Expression e) {
        classes.put(name, e);
    }

    boolean has(Object name) {
        return classes.containsKey(name);
    }

    /** Splits s into tokens, dropping those of the classes WHITE_SPACE and COMMENT. */
    List<Token> scan(String s, Set<Object> literals) throws Exception {
        List<Token> tokens = new ArrayList<Token>();
        int pos = 0;
        while (pos < s.length()) {
            Map<Object, Integer> lengths = new LinkedHashMap<Object, Integer>();
            for (Map.Entry<Object, Expression> c : classes.entrySet()) {
                Set<Integer> ends = c.getValue().ends(s, pos);
                if (!ends.isEmpty()) lengths.put(c.getKey(), Collections.max(ends) - pos);
            }
            for (Object literal : literals)
                if (s.startsWith(literal.toString(), pos)) lengths.put(literal, literal.toString().length());
            int longest = 0;
            for (int length : lengths.values()) longest = Math.max(longest, length);
            if (longest == 0) throw new Exception("Unexpected character at " + position(s, pos));
            Token token = new Token(pos, s.substring(pos, pos + longest));
            for (Map.Entry<Object, Integer> l : lengths.entrySet())
                if (l.getValue() == longest) token.kinds.add(l.getKey());
            if (!token.kinds.contains("WHITE_SPACE") && !token.kinds.contains("COMMENT")) tokens.add(token);
            pos += longest;
        }
        return tokens;
    }

    /** "line L, column C" (both counted from 1) of offset pos in s. */
    static String position(String s, int pos) {
        int line = 1, lineStart = 0;
        for (int i = 0; i < pos; i++)
            if (s.charAt(i) == '\n') { line++; lineStart = i + 1; }
        return "line " + line + ", column " + (pos - lineStart + 1);
    }
}
