/**
 * Stand-in for the parser half of the third-party grammar interpreter "gi", which is not on
 * Maven Central. Written from its callers (cytaren.util.EmbeddableTreeGrammar, TreeGrammar,
 * net.welvano.tb.tb07.TBDeclsGrammar) only. A symbol with productions is a nonterminal, one with
 * a Lexicon.Expression a token class, any other symbol a literal. The first nonterminal put is
 * the start symbol. interpret() runs an Earley parser, so left-recursive and empty productions
 * work; when the input is accepted, the Semantics of the chosen tree run once per node,
 * post-order, children left to right.
 */
package gi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Grammar {

    /** A node of the parse tree. A token's value is its lexeme; a nonterminal's is set by its Semantics. */
    public static class ParseTree {
        public ParseTree[] child;
        public Object value;
    }

    /** The action of a production: the last element of its row. */
    public static abstract class Semantics {
        protected abstract void f(ParseTree t, int stamp) throws Lexicon.Exception;
    }

    private static class Rule {
        final Object lhs;
        final Object[] rhs;
        final Semantics semantics;
        Rule(Object lhs, Object[] rhs, Semantics semantics) { this.lhs = lhs; this.rhs = rhs; this.semantics = semantics; }
    }

    /** An Earley item; previous and child record the first derivation found for it. */
    private static class Item {
        final Rule rule;
        final int dot, origin;
        final Item previous;
        final Object child; // a Lexicon.Token or a completed Item
        Item(Rule rule, int dot, int origin, Item previous, Object child) {
            this.rule = rule; this.dot = dot; this.origin = origin; this.previous = previous; this.child = child;
        }
        Object next() { return dot < rule.rhs.length ? rule.rhs[dot] : null; }
        Item advance(Object child) { return new Item(rule, dot + 1, origin, this, child); }
    }

    private static class Column {
        final List<Item> items = new ArrayList<Item>();
        final Map<List<Object>, Item> index = new HashMap<List<Object>, Item>();
        /** Per nonterminal, a completed item that starts and ends here (an empty match). */
        final Map<Object, Item> empty = new HashMap<Object, Item>();
        void add(Item item) {
            if (index.putIfAbsent(Arrays.asList(item.rule, item.dot, item.origin), item) == null) items.add(item);
        }
    }

    private final Map<Object, List<Rule>> rules = new LinkedHashMap<Object, List<Rule>>();
    private final Lexicon lexicon = new Lexicon();
    private Object start;

    /** Sets the productions of nonterm; each row is its symbols, optionally followed by a Semantics. */
    public void put(Object nonterm, Object[][] productions) {
        if (start == null) start = nonterm;
        List<Rule> list = new ArrayList<Rule>();
        for (Object[] row : productions) {
            int n = row.length;
            Semantics semantics = n > 0 && row[n - 1] instanceof Semantics ? (Semantics) row[--n] : null;
            list.add(new Rule(nonterm, Arrays.copyOf(row, n), semantics));
        }
        rules.put(nonterm, list);
    }

    /** Defines the token class name. */
    public void put(Object name, Lexicon.Expression e) {
        lexicon.put(name, e);
    }

    public void interpret(String text) throws Lexicon.Exception {
        Set<Object> literals = new LinkedHashSet<Object>();
        for (List<Rule> list : rules.values())
            for (Rule rule : list)
                for (Object symbol : rule.rhs)
                    if (!rules.containsKey(symbol) && !lexicon.has(symbol)) literals.add(symbol);
        List<Lexicon.Token> tokens = lexicon.scan(text, literals);

        Column[] columns = new Column[tokens.size() + 1];
        for (int k = 0; k < columns.length; k++) columns[k] = new Column();
        for (Rule rule : rules.get(start)) columns[0].add(new Item(rule, 0, 0, null, null));
        for (int k = 0; k < columns.length; k++) {
            Column column = columns[k];
            if (column.items.isEmpty()) {
                Lexicon.Token token = tokens.get(k - 1);
                throw new Lexicon.Exception("Syntax error at " + Lexicon.position(text, token.start) + ": unexpected \"" + token.text + "\"");
            }
            for (int i = 0; i < column.items.size(); i++) {
                Item item = column.items.get(i);
                Object next = item.next();
                if (next == null) {
                    // Items added here later that wait for this nonterminal are advanced when they predict it.
                    if (item.origin == k) column.empty.putIfAbsent(item.rule.lhs, item);
                    List<Item> waiting = columns[item.origin].items;
                    for (int j = 0, n = waiting.size(); j < n; j++)
                        if (item.rule.lhs.equals(waiting.get(j).next())) column.add(waiting.get(j).advance(item));
                } else if (rules.containsKey(next)) {
                    for (Rule rule : rules.get(next)) column.add(new Item(rule, 0, k, null, null));
                    Item empty = column.empty.get(next);
                    if (empty != null) column.add(item.advance(empty));
                } else if (k < tokens.size() && tokens.get(k).kinds.contains(next)) {
                    columns[k + 1].add(item.advance(tokens.get(k)));
                }
            }
            column.index.clear(); // nothing is added to this column any more
        }
        for (Item item : columns[tokens.size()].items)
            if (item.origin == 0 && item.next() == null && item.rule.lhs.equals(start)) {
                run(item);
                return;
            }
        throw new Lexicon.Exception("Syntax error at " + Lexicon.position(text, text.length()) + ": unexpected end of input");
    }

    /** A node of the chosen tree while its children are being built. */
    private static class Frame {
        final Rule rule;
        final Object[] parts;
        final ParseTree tree = new ParseTree();
        int next;
        Frame(Item item) {
            rule = item.rule;
            parts = new Object[rule.rhs.length];
            for (Item i = item; i.dot > 0; i = i.previous) parts[i.dot - 1] = i.child;
            tree.child = new ParseTree[parts.length];
        }
    }

    /** Builds the tree of a completed item and runs the semantics post-order, without recursion. */
    private static void run(Item root) throws Lexicon.Exception {
        Deque<Frame> stack = new ArrayDeque<Frame>();
        stack.push(new Frame(root));
        while (true) {
            Frame frame = stack.peek();
            if (frame.next < frame.parts.length) {
                Object part = frame.parts[frame.next++];
                if (part instanceof Item) {
                    stack.push(new Frame((Item) part));
                } else {
                    ParseTree leaf = new ParseTree();
                    leaf.child = new ParseTree[0];
                    leaf.value = ((Lexicon.Token) part).text;
                    frame.tree.child[frame.next - 1] = leaf;
                }
            } else {
                stack.pop();
                if (frame.rule.semantics != null) frame.rule.semantics.f(frame.tree, 0);
                if (stack.isEmpty()) return;
                stack.peek().tree.child[stack.peek().next - 1] = frame.tree;
            }
        }
    }
}
