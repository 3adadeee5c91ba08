package cytaren.util;

import gi.Grammar;
import gi.Lexicon;

/**
 * The whole {@link Tree} grammar: the rules of EmbeddableTreeGrammar under the start symbol
 * CompilationUnit. With singleTerm the input is exactly one Term (used by Tree.parse), otherwise
 * any number of Terms, each handed to declaration(Tree). Use a new instance per parse, or call
 * prepare() before each interpret().
 */
public class TreeGrammar extends EmbeddableTreeGrammar {

    private final Grammar grammar;
    private Tree result;

    public TreeGrammar(boolean singleTerm) {
        this(singleTerm, new Grammar());
    }

    /**
     * The separate constructor lets one Grammar go to super and also be kept in a field, which a
     * single constructor could not do before super().
     */
    private TreeGrammar(boolean singleTerm, Grammar grammar) {
        super(grammar);
        this.grammar = grammar;
        // Subclasses may replace these three rules through put.
        put("CompilationUnit", singleTerm ? new Object[][]{{"Declaration"}} : new Object[][]{{}, {"Declarations"}});
        put("Declarations", new Object[][]{{"Declaration"}, {"Declarations", "Declaration"}});
        put("Declaration", new Object[][]{
            {"Term", new Grammar.Semantics() {
                protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    // Popping takes the Term just parsed, so the stack does not grow across
                    // declarations.
                    declaration(termStack.pop());
                }
            }}
        });
        all();
    }

    /** Called once per parsed Term, in input order; keeps the last one. */
    protected void declaration(Tree tree) {
        // Each Term replaces the previous one, so only the last is kept.
        result = tree;
    }

    public void interpret(String text) throws Lexicon.Exception {
        grammar.interpret(text);
    }

    /** Parses exactly one Term. */
    public static Tree parseTree(String text) throws Lexicon.Exception {
        TreeGrammar treeGrammar = new TreeGrammar(true);
        // prepare() must come before interpret, as the class comment requires.
        treeGrammar.prepare();
        treeGrammar.interpret(text);
        return treeGrammar.result;
    }
}
