/*
 * Holds a labelled tree of strings used as a general data format: constructors and the add/set
 * overloads build it, typed getters read values back by parsing a child's name, and
 * toString/toMultiLineString write the text form that parse reads through TreeGrammar. Every typed
 * value is stored as the text of a node's name, so setInt("n", 5) adds a child named "5" and
 * getInt("n") parses it back. Nameless children keep insertion order in a list; named children
 * live in an insertion-ordered map. Nodes are shared by reference; deep copies come only from the
 * Tree(Tree) constructor and clone.
 */
package cytaren.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node with a name, nameless (positional) children and named children with unique keys. Names
 * hold the raw text; quotes appear only in the text form, which is name(a, b, key=value) as
 * parsed by {@link TreeGrammar}. get(int), size() and set(int, ...) count the nameless children.
 */
public class Tree implements ToTree, FromTree, Cloneable {

    /**
     * The node's label and also its value: numbers and booleans are kept as their decimal or
     * "true"/"false" text.
     */
    private String name;
    /**
     * Positional children; the indexes of get(int), set(int, ...), remove(int) and add(int,
     * String) refer to this list only.
     */
    private List<Tree> nameless = new ArrayList<Tree>();
    /**
     * Keys stay in first-insertion order, the order toString writes them; replacing a key keeps
     * its old position.
     */
    private Map<String, Tree> named = new LinkedHashMap<String, Tree>();

    public Tree() {
        this("");
    }

    public Tree(String name) {
        this.name = name;
    }

    /**
     * Example: new Tree("point", "3") is a node point with one nameless leaf child 3.
     */
    public Tree(String name, String child) {
        this(name);
        add(child);
    }

    public Tree(String name, Tree... children) {
        this(name);
        for (Tree child : children)
            add(child);
    }

    /** A deep copy. */
    public Tree(Tree tree) {
        // Recurses through this constructor for every child, so no node is shared with the source;
        // named children are re-added in the source's key order.
        this(tree.name);
        for (Tree child : tree.nameless)
            add(new Tree(child));
        for (Map.Entry<String, Tree> e : tree.named.entrySet())
            add(e.getKey(), new Tree(e.getValue()));
    }

    /**
     * Uses Class.getName, e.g. java.lang.String, the form TreeUtil.treeToObject looks up with
     * Class.forName.
     */
    public Tree(Class<?> c) {
        this(c.getName());
    }

    /** Named after the object's class, as ToTree objects start their tree. */
    public Tree(Object o) {
        this(o.getClass().getName());
    }

    public Tree(int i) {
        this(String.valueOf(i));
    }

    /**
     * String.valueOf gives Java's double text, e.g. 2.0 for 2, which doubleValue parses back.
     */
    public Tree(double d) {
        this(String.valueOf(d));
    }

    //
    // Named children. add, set and put replace a child with the same key.
    //

    public Tree add(String key, Tree value) {
        // Map.put replaces any child already under key; the old subtree is dropped, not merged.
        named.put(key, value);
        return this;
    }

    public Tree add(String key, String value) {
        return add(key, new Tree(value));
    }

    public Tree add(String key, int value) {
        return add(key, new Tree(value));
    }

    /**
     * Kept as decimal text; getInt uses Integer.parseInt, which throws for a value outside the int
     * range such as 3000000000.
     */
    public Tree add(String key, long value) {
        return add(key, String.valueOf(value));
    }

    public Tree add(String key, boolean value) {
        return add(key, String.valueOf(value));
    }

    public Tree set(String key, Tree value) {
        return add(key, value);
    }

    public Tree set(String key, String value) {
        return add(key, value);
    }

    public Tree set(String key, int value) {
        return add(key, value);
    }

    public Tree put(String key, Tree value) {
        return add(key, value);
    }

    public Tree setString(String key, String value) {
        return add(key, value);
    }

    /**
     * Names hold raw text and quoting happens only in toString, so the quoted and unquoted
     * variants store the same thing.
     */
    public Tree setUnquotedString(String key, String value) {
        return add(key, value);
    }

    public Tree setInt(String key, int value) {
        return add(key, value);
    }

    public Tree setInt(String key, Integer value) {
        // Unboxing throws NullPointerException when value is null.
        return add(key, value.intValue());
    }

    public Tree setBool(String key, boolean value) {
        return add(key, value);
    }

    public Tree setFloat(String key, float value) {
        // String.valueOf(float) text, e.g. 0.5 becomes "0.5", which getFloat parses back.
        return add(key, String.valueOf(value));
    }

    /** null if there is no child with this key. */
    public Tree get(String key) {
        return named.get(key);
    }

    /** The child with this key; an empty one is created and attached if there is none. */
    public Tree subTree(String key) {
        // The new child is attached before it is returned, so callers can fill it in place:
        // t.subTree("a").add("x", 1) leaves x=1 inside t's child under key a.
        Tree tree = get(key);
        if (tree == null) {
            tree = new Tree();
            add(key, tree);
        }
        return tree;
    }

    public Tree remove(String key) {
        // Returns the removed child, or null when the key was absent.
        return named.remove(key);
    }

    public Set<String> names() {
        // A live keySet view in insertion order: removing a key from it removes that child from
        // this tree.
        return named.keySet();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Tree tree = get(key);
        // Returns only the child's name; any children that child has are ignored.
        return tree == null ? def : tree.name;
    }

    public String getUnquotedString(String key) {
        return getString(key);
    }

    public String getUnquotedString(String key, String def) {
        return getString(key, def);
    }

    public int getInt(String key) {
        // The key must be present: get returns null for a missing key and the call then throws
        // NullPointerException; non-numeric text throws NumberFormatException.
        return get(key).intValue();
    }

    public int getInt(String key, int def) {
        Tree tree = get(key);
        return tree == null ? def : tree.intValue();
    }

    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean def) {
        Tree tree = get(key);
        // Boolean.parseBoolean gives true only for "true" in any case; any other text, including
        // "1", reads as false, not as def.
        return tree == null ? def : Boolean.parseBoolean(tree.name);
    }

    public float getFloat(String key, float def) {
        Tree tree = get(key);
        // A present but non-numeric child throws NumberFormatException; def applies only when the
        // key is missing.
        return tree == null ? def : Float.parseFloat(tree.name);
    }

    //
    // Nameless children
    //

    public Tree add(Tree child) {
        nameless.add(child);
        return this;
    }

    public Tree add(ToTree child) {
        // Whatever toTree returns is added without copying, so later changes to it show in this
        // tree.
        return add(child.toTree());
    }

    public Tree add(String s) {
        return add(new Tree(s));
    }

    public Tree addString(String s) {
        return add(s);
    }

    public Tree addUnquotedString(String s) {
        return add(s);
    }

    public Tree addInt(int i) {
        return add(new Tree(i));
    }

    public Tree add(long l) {
        return add(String.valueOf(l));
    }

    public Tree add(boolean b) {
        return add(String.valueOf(b));
    }

    public Tree add(int index, String s) {
        // Inserts before the current child at index, shifting later ones; index may equal size()
        // to append.
        nameless.add(index, new Tree(s));
        return this;
    }

    public Tree addUnquotedString(int index, String s) {
        return add(index, s);
    }

    public Tree addAll(List<? extends Tree> children) {
        // Adds the given nodes themselves, so they are shared with the caller's list.
        nameless.addAll(children);
        return this;
    }

    public Tree get(int index) {
        return nameless.get(index);
    }

    public Tree set(int index, Tree child) {
        nameless.set(index, child);
        return this;
    }

    public Tree remove(int index) {
        return nameless.remove(index);
    }

    public int size() {
        return nameless.size();
    }

    public int namelessChildrenCount() {
        return nameless.size();
    }

    /** A copy of the list, so callers may change the tree while going through it. */
    public List<Tree> namelessChildren() {
        return new ArrayList<Tree>(nameless);
    }

    public List<Tree> asList() {
        return namelessChildren();
    }

    public List<String> getStringList() {
        List<String> list = new ArrayList<String>();
        // Only the names are taken; the children's own children do not appear in the result.
        for (Tree child : nameless)
            list.add(child.name);
        return list;
    }

    /** null if there is no nameless child at this index. */
    public String getString(int index) {
        return getString(index, null);
    }

    public String getString(int index, String def) {
        // Unlike get(int), an index out of range gives def instead of throwing.
        return index >= 0 && index < nameless.size() ? nameless.get(index).name : def;
    }

    public String getUnquotedString(int index) {
        return getString(index);
    }

    public int getInt(int index) {
        return get(index).intValue();
    }

    public long getLong(int index) {
        // Parsed as long, so a value past the int range such as 3000000000 works here while
        // getInt(int) throws.
        return Long.parseLong(get(index).name);
    }

    /** Removes every nameless child with this name. */
    public Tree deleteUnquotedString(String s) {
        // Walks backwards so that removing index i does not shift the children still to be
        // checked; with [a, b, a] and s = a, indexes 2 then 0 are removed, leaving [b].
        for (int i = nameless.size() - 1; i >= 0; i--)
            if (nameless.get(i).nameIs(s))
                nameless.remove(i);
        return this;
    }

    public Tree removeAllNamelessChildren() {
        nameless.clear();
        return this;
    }

    public Tree removeUnnamedChildren() {
        return removeAllNamelessChildren();
    }

    //
    // The node itself
    //

    public String getName() {
        return name;
    }

    public String name() {
        return name;
    }

    public Tree setName(String name) {
        this.name = name;
        return this;
    }

    public boolean nameIs(String s) {
        return name.equals(s);
    }

    public boolean isLeaf() {
        // Such nodes print as the bare name in toString and keep their parent on one line in
        // toMultiLineString.
        return nameless.isEmpty() && named.isEmpty();
    }

    public int intValue() {
        // Throws NumberFormatException unless the name is an int in decimal text.
        return Integer.parseInt(name);
    }

    public double doubleValue() {
        return Double.parseDouble(name);
    }

    public String stringValue() {
        return name;
    }

    public Tree toTree() {
        // Returns itself, not a copy, so add(ToTree) with a Tree attaches that very node.
        return this;
    }

    /** Makes this node a copy of the given one (its children are shared, not copied). */
    public void fromTree(Tree tree) {
        name = tree.name;
        // Fresh list and map, so adding or removing children here later leaves the source's own
        // list and map unchanged.
        nameless = new ArrayList<Tree>(tree.nameless);
        named = new LinkedHashMap<String, Tree>(tree.named);
    }

    public Tree clone() {
        return new Tree(this);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Tree)) return false;
        Tree t = (Tree) o;
        // Nameless children compare in order, named children as a map, so two trees with the same
        // keys in a different order are equal.
        return name.equals(t.name) && nameless.equals(t.nameless) && named.equals(t.named);
    }

    public int hashCode() {
        // Map.hashCode sums its entries, so key order does not change the hash, matching equals.
        return name.hashCode() + 31 * nameless.hashCode() + 17 * named.hashCode();
    }

    //
    // Text form
    //

    /** One line: name(a, b, key=value). */
    public String toString() {
        StringBuilder buf = new StringBuilder(nameToString(name));
        // A leaf returns here, so a node named 7 with no children prints as 7 with no parentheses.
        if (isLeaf()) return buf.toString();
        // Nameless children come first, then named ones as key=value, all separated by ", ",
        // giving name(1, y=2) for one nameless child 1 and key y.
        buf.append("(");
        String sep = "";
        for (Tree child : nameless) {
            buf.append(sep).append(child);
            sep = ", ";
        }
        for (Map.Entry<String, Tree> e : named.entrySet()) {
            buf.append(sep).append(nameToString(e.getKey())).append("=").append(e.getValue());
            sep = ", ";
        }
        return buf.append(")").toString();
    }

    /** One child per line, indented; a node whose children are all leaves stays on one line. */
    public String toMultiLineString() {
        StringBuilder buf = new StringBuilder();
        toMultiLineString(buf, "");
        return buf.toString();
    }

    private void toMultiLineString(StringBuilder buf, String indent) {
        // A node is flat when every child is a leaf; flat nodes, leaves included, are written on
        // the current line by toString.
        boolean flat = true;
        for (Tree child : nameless) flat &= child.isLeaf();
        for (Tree child : named.values()) flat &= child.isLeaf();
        if (flat) {
            buf.append(this);
            return;
        }
        // For a(b(c), d), b has a child, so a is not flat: a( ends the line, b(c) and d follow on
        // lines indented two spaces, and ) closes on its own line.
        buf.append(nameToString(name)).append("(");
        // The first child starts on a new line, later ones after a comma; each level indents two
        // spaces more than its parent.
        String sep = "\n";
        for (Tree child : nameless) {
            buf.append(sep).append(indent).append("  ");
            child.toMultiLineString(buf, indent + "  ");
            sep = ",\n";
        }
        for (Map.Entry<String, Tree> e : named.entrySet()) {
            buf.append(sep).append(indent).append("  ").append(nameToString(e.getKey())).append("=");
            e.getValue().toMultiLineString(buf, indent + "  ");
            sep = ",\n";
        }
        buf.append("\n").append(indent).append(")");
    }

    /**
     * A name is written bare if it is an identifier or an ASCII integer without a leading zero,
     * otherwise as a quoted string. Names with non-ASCII characters are always quoted.
     */
    private static String nameToString(String s) {
        // Decimal integers like 0 or 42 stay bare; 042 fails this test because of its leading zero
        // and is written bare only if isIdentifier accepts it.
        if (s.matches("0|[1-9][0-9]*")) return s;
        // Checking ASCII first keeps names with other characters quoted whatever isIdentifier
        // says.
        if (s.matches("\\p{ASCII}*") && EmbeddableTreeGrammar.isIdentifier(s)) return s;
        return quoteString(s);
    }

    /** Parses exactly one term; a syntax error throws a RuntimeException. */
    public static Tree parse(String text) {
        try {
            // parseTree builds a fresh TreeGrammar for each call, so parses share no state.
            return TreeGrammar.parseTree(text);
        } catch (gi.Lexicon.Exception e) {
            // The checked lexer exception becomes unchecked, with the original kept as the cause.
            throw new RuntimeException("Syntax error: " + e.getMessage(), e);
        }
    }

    public static boolean canParse(String text) {
        try {
            parse(text);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** s as a double-quoted string with Java escapes. */
    public static String quoteString(String s) {
        // Only the seven characters below are escaped; other control characters are copied
        // unchanged.
        StringBuilder buf = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': buf.append("\\\""); break;
                case '\\': buf.append("\\\\"); break;
                case '\n': buf.append("\\n"); break;
                case '\r': buf.append("\\r"); break;
                case '\t': buf.append("\\t"); break;
                case '\b': buf.append("\\b"); break;
                case '\f': buf.append("\\f"); break;
                default: buf.append(c);
            }
        }
        return buf.append("\"").toString();
    }

    /** The text of a quoted string ("..." or '...') with its escapes resolved. */
    public static String unquoteString(String s) {
        // Drops the first and last character without checking them, so s needs at least two
        // characters and any quote style works.
        return unquoteInner(s.substring(1, s.length() - 1));
    }

    /** Resolves the Java escapes (\n, \", \\, octal \377, ...) of a string without its quotes. */
    public static String unquoteInner(String s) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash that ends the string has nothing to escape and is kept literally.
            if (c != '\\' || i + 1 >= s.length()) {
                buf.append(c);
                continue;
            }
            c = s.charAt(++i);
            int j = i;
            // Octal escapes stay within 0 to 377 (255): after a first digit 0-3 up to three digits
            // are read, otherwise two, so \101 gives char 65 (A) while \477 reads only 47 (39) and
            // leaves 7 as a plain char.
            int max = c <= '3' ? 3 : 2;
            while (j < s.length() && j - i < max && s.charAt(j) >= '0' && s.charAt(j) <= '7') j++;
            // j > i means at least one octal digit followed the backslash.
            if (j > i) {
                buf.append((char) Integer.parseInt(s.substring(i, j), 8));
                // j - 1 because the loop's i++ then moves past the last digit.
                i = j - 1;
                continue;
            }
            switch (c) {
                case 'n': buf.append('\n'); break;
                case 'r': buf.append('\r'); break;
                case 't': buf.append('\t'); break;
                case 'b': buf.append('\b'); break;
                case 'f': buf.append('\f'); break;
                // Any other escaped char stands for itself, which covers \", \\ and \'.
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
