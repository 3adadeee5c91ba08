/*
 * Registers lexemes and productions for a textual tree notation, such as name(child, key=value),
 * into a supplied Grammar, and builds Tree objects while input is parsed. The semantic actions
 * share termStack: each completed Term leaves one Tree on top, Attr pops it into an Arg held on
 * its parse node, and the attribute list builds a placeholder tree that the enclosing IdTerm then
 * renames. prepare() must create the stack before parsing. all() registers lexical rules, then
 * productions. Static helpers test plain strings against the identifier and decimal-digit forms.
 */
package cytaren.util;

import gi.Grammar;
import gi.Lexicon;
import gi.Lexicon.Concatenation;
import gi.Lexicon.Match;
import gi.Lexicon.NonMatch;
import gi.Lexicon.PosixClass;
import gi.Lexicon.Range;
import gi.Lexicon.Repetition;
import gi.Lexicon.Singleton;
import gi.Lexicon.Union;

import java.util.Stack;

/**
 * Auxiliary class holding productions for the {@link Tree} grammar.
 * It only adds productions for a particular set of non-terminal symbols
 * to a given {@link gi.Grammar} instance, so it can be used to incorporate
 * the {@link Tree} grammar as submodule for tree-like structures.
 */
public class EmbeddableTreeGrammar {

    /**
     * Receives every registration made by the put methods; this class keeps no other rules of its
     * own.
     */
    private Grammar grammar;
    /**
     * Holds Trees between semantic actions; it is null until prepare() runs, so any action that
     * pushes or pops before then fails.
     */
    protected Stack<Tree> termStack;

    public EmbeddableTreeGrammar(Grammar g) {
        grammar = g;
    }

    /**
     * Only registers rules in the grammar and builds no parser itself; termStack still needs
     * prepare() before input is parsed.
     */
    public void all() {
        lexicalRules();
        productions();
    }

    public void productions() {
        // The second alternative treats a leading Id as a wrapper, so "a b(c)" yields a Tree named
        // "a" built around the tree for b(c).
        put("Term", new Object[][]{
            {"Term3"},
            {"Id", "IdTerm", new Grammar.Semantics() {
                protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    // The IdTerm's own action has already pushed its tree, so the pop takes
                    // exactly that tree and the push keeps one tree per Term.
                    Tree child = termStack.pop();
                    Tree parent = new Tree((String) t.child[0].value, child);
                    termStack.push(parent);
                }
            }}
        });
        put("Term3", new Object[][]{
            {"IdTerm"},
            {"(", "Term", ")", new Grammar.Semantics() {
                // Left empty on purpose: the inner Term already left its tree on the stack, so
                // parentheses only group and add no node.
                protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                }
            }}
        });
        // One action object is stored for the bare-Id alternative; it pushes a childless Tree
        // named by the identifier's value.
        Grammar.Semantics idSemantics = new Grammar.Semantics() {
            protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                Tree node = new Tree((String) t.child[0].value);
                termStack.push(node);
            }
        };
        // "a()" and "a{}" give an empty named node, "a(x, k=y)" a node with attributes, and a bare
        // "a" a leaf.
        put("IdTerm", new Object[][]{
            {"Id", "KlammerAuf", "KlammerZu", new Grammar.Semantics() {
              protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    Tree node = new Tree((String) t.child[0].value);
                    termStack.push(node);
                }
            }},
            {"Id", "KlammerAuf", "Attrs", "KlammerZu", new Grammar.Semantics() {
                // The Attrs action left an accumulator tree named "_" on top; this renames it in
                // place rather than building a new node.
                protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    Tree node = termStack.pop();
                    node.setName((String) t.child[0].value);
                    termStack.push(node);
                }
            }},
            {"Id", idSemantics}
        });
        // Either bracket kind opens and either closes, so mixed pairs such as "a(x}" are accepted.
        put("KlammerAuf", new Object[][]{
            {"("}, {"{"}
        });
        put("KlammerZu", new Object[][]{
            {")"}, {"}"}
        });

        // Left recursion collects attributes in order: the first Attr creates the accumulator, and
        // each later ", Attr" adds to it.
        put("Attrs", new Object[][]{
            {"Attrs", ",", "Attr", new Grammar.Semantics() {
                protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    // Peeks instead of popping, because the accumulator must stay on the stack for
                    // the next attribute and for IdTerm.
                    Tree tree = termStack.peek();
                    String name = ((Arg) t.child[2].value).name;
                    Tree child = ((Arg) t.child[2].value).value;
                    // A null name marks a positional attribute, which is added without a key.
                    if (name != null) tree.add(name, child);
                    else tree.add(child);
                }
            }},
            {"Attr", new Grammar.Semantics() {
                protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    // The placeholder name "_" lasts only until the enclosing IdTerm calls setName
                    // with the real identifier.
                    Tree tree = new Tree("_");
					String name = ((Arg) t.child[0].value).name;
					Tree child = ((Arg) t.child[0].value).value;
                    if (name != null) tree.add(name, child);
                    else tree.add(child);
                    termStack.push(tree);
                }
            }}
        });

        put("Attr", new Object[][]{
            {"Term", new Grammar.Semantics() {
                protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    // The Term's tree comes off the stack and rides on the parse node, so it is
                    // not taken for the accumulator below it.
                    t.value = new Arg(termStack.pop());
                }
            }},
            {"Id", "=", "Term", new Grammar.Semantics() {
                public void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    Tree node = termStack.pop();
                    // For "k=x", Arg gets name "k" and the tree for x; Attrs later adds it under
                    // that key.
                    t.value = new Arg((String) t.child[0].value, node);
                }
            }}
        });

        // Every kind of literal may serve as a name; only the two string forms are changed, the
        // others pass through unchanged.
        put("Id",
            new Object[][]{
                {"IDENTIFIER",       new Grammar.Semantics() { protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception { t.value = t.child[0].value; } } },
                {"INTEGER_LITERAL",  new Grammar.Semantics() { protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception { t.value = t.child[0].value; } } },
                {"FLOATING_POINT_LITERAL", new Grammar.Semantics() { protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception { t.value = t.child[0].value; } } },
                {"STRING_LITERAL",   new Grammar.Semantics() { protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception { t.value = Tree.unquoteString((String) t.child[0].value); } } },
                {"SQ_STRING_LITERAL",new Grammar.Semantics() { protected void f(Grammar.ParseTree t, int stamp) throws Lexicon.Exception {
                    String inner = (String) t.child[0].value;
                    // Drops the first and last characters, the single quotes, so for 'a\'b' the
                    // inner text a\'b is handed to Tree.unquoteInner.
                    inner=inner.substring(1,inner.length()-1);
                    t.value = Tree.unquoteInner(inner);
                } } }
            }
        );
    }

    /**
     * An upper bound of infinity (-1) marks a repetition with no limit, as the inline comments
     * state.
     */
    void lexicalRules() {
        // Comments: /* ... */, // ...\n (or up to the end) and /** ... */

        final int infinity = -1;

        put("WHITE_SPACE", PosixClass.space());
        put("COMMENT",
                new Union(
                    // C-style comment
                    new Concatenation(
                        new Singleton("/*"),
                        new Concatenation(
                            new Repetition(new NonMatch("*"),
                                    1, infinity),
                            new Concatenation(
                                new Repetition(
                                    new Concatenation(
                                        new Singleton("*"),
                                        new Repetition(
                                            new Concatenation(
                                                new NonMatch("*/"),
                                                new Repetition(new NonMatch("*"), 0, infinity)
                                            ),
                                            0, 1)  // 0 or 1
                                    ),
                                0, infinity),  // 0 or more times
                                new Singleton("*/")
                            )))
                    ,

                    new Union(
                        //Standard C++ Comment   //...\n
                        new Concatenation(
                            new Singleton("//"),
                            new Concatenation(
                                new Repetition(new NonMatch("\n"), 0, infinity),
                                new Repetition(new Singleton("\n"), 0, 1)  // none at the end of the text
                            )),

                        //JavaDoc Comment
                        new Concatenation(
                                    new Singleton("/**"),
                                    new Concatenation(
                                        new Repetition(
                                            new Concatenation(
                                                new Repetition(
                                                    new Concatenation(
                                                        new NonMatch("*/"),
                                                        new Repetition(new NonMatch("*"), 0, infinity)
                                                        ),
                                                    0, 1),
                                                new Singleton("*")   // the repetition element
                                            ),
                                            0, infinity
                                        ),
                                        new Singleton("/")
                                    ))
                    )
        ));  // end: binds comment

        // Derives either nothing, from the empty right-hand side, or one IDENTIFIER.
        put("IDENTIFIER_opt", new Object[][] {{},{"IDENTIFIER"}});
        // Uses the same extra characters as idChars1 and idChars2, so "-x.1" and "#a$b" are
        // identifiers but "1a" is not.
        put("IDENTIFIER",  // lexeme
                new Concatenation(
                    new Union(PosixClass.alpha(), new Match("_$?-#")), // leading char
                    new Repetition(new Union(PosixClass.alnum(), new Match("_$-.")), // internal chars
                            0, infinity) // zero or more times
                ));

        // Decimal, hexadecimal and octal forms, each with an optional l or L suffix: "0", "42L",
        // "0x1F" and "017" all match, while "09" matches only its leading "0".
        put("INTEGER_LITERAL",  // lexeme
              new Concatenation(
                  new Union(
                      new Singleton("0"),

                      new Union(
                          new Concatenation(  // [1-9][0-9]*
                              new Range('1','9'),
                              new Repetition(PosixClass.digit(), 0, infinity)  // 0+
                          ),
                          new Union(      // 0 x or X
                              new Concatenation(
                                  new Singleton("0"),
                                  new Concatenation(
                                      new Match("xX"),
                                      new Repetition(PosixClass.xdigit(), 1, infinity) // 1+
                                  )
                              ),
                              new Concatenation(  // octal
                                      new Singleton("0"),
                                      new Repetition(new Range('0','7'), 1, infinity) // 1+
                              )
                          )
                      )  // end alternations octal decimal hexadecimal

                  ),
                  new Repetition(new Match("lL"), 0, 1)

              )

        );

        // Escapes are either one of b t n f r " ' \ or an octal code of up to three digits whose
        // first digit is 0 to 3, as in "\101".
        put("STRING_LITERAL", // lexeme
            new Concatenation(
                new Singleton("\""),
                new Concatenation(
                    new Repetition(
                        new Union(
                            new NonMatch("\r\n\"\\"),
                            new Concatenation(
                                new Singleton("\\"),
                                new Union(
                                    new Match("btnfr\"'\\"),
                                    new Concatenation(
                                        new Repetition(new Range('0','3'), 0, 1), // optional
                                        new Repetition(new Range('0','7'), 1, 2) // 1 or 2
                                )
                            ) )
                        ), 0, infinity  // 0 or more repetitions of inner
                    ),
                    new Singleton("\"")
                 )
            )
        );

        // Uses the same escape rules as STRING_LITERAL, with single quotes as delimiters and a raw
        // single quote excluded from the body instead of a double quote.
        put("SQ_STRING_LITERAL", // lexeme
            new Concatenation(
                new Singleton("'"),
                new Concatenation(
                    new Repetition(
                        new Union(
                            new NonMatch("\r\n'\\"),
                            new Concatenation(
                                    new Singleton("\\"),
                                    new Union(
                                        new Match("btnfr\"'\\"),
                                        new Concatenation(
                                            new Repetition(new Range('0','3'), 0, 1), // optional
                                            new Repetition(new Range('0','7'), 1, 2) // 1 or 2
                            )   ) ) ) , 0, infinity  // 0 or more repetitions of inner
                    ),
                    new Singleton("'")
                 )
            )
        );

        // A decimal floating-point number is of one of the following forms:
        //
        //    - Digits . Digitsopt Exponentopt FloatTypeSuffixopt
        //    - . Digits Exponentopt  FloatTypeSuffixopt
        //    - Digits  Exponent  FloatTypeSuffixopt
        //    - Digits  Exponentopt  FloatTypeSuffix
        //
        // The Exponent indicator is one of the ASCII characters e or E, optionally followed by a + or - sign, and then followed by one or more digits.
        // The type suffix is one of the ASCII characters f, F, d, and D.
        put("FLOATING_POINT_LITERAL",
            new Union(
                    new Concatenation(
                        // digits . [digits][e|E[+|-]digits][suffix]
                        new Repetition(PosixClass.digit(),1,infinity), // 1+ digits
                        new Concatenation(
                            new Singleton("."),
                            new Concatenation(
                                new Repetition(PosixClass.digit(),0,infinity), // 0+
                                new Concatenation(
                                    new Repetition(
                                        new Concatenation(
                                            new Match("eE"),
                                            new Concatenation(
                                                new Repetition(new Match("-+"),0,1),
                                                new Repetition(PosixClass.digit(),1,infinity) // 1+
                                            )
                                        ),
                                        0,1 // exponent optional
                                    ),
                                    new Repetition(new Match("fFdD"),0,1)
                                )
                            )
                        )
                    ),


                    // . digits ...
                    new Union(
                        new Concatenation(
                                new Singleton("."),
                            new Concatenation(
                                new Repetition(PosixClass.digit(),1,infinity), // 1+
                                new Concatenation(
                                    new Repetition(
                                        new Concatenation(
                                            new Match("eE"),
                                            new Concatenation(
                                                new Repetition(new Match("-+"),0,1),
                                                new Repetition(PosixClass.digit(),1,infinity) // 1+
                                            )
                                        ),
                                        0,1
                                    ),
                                    new Repetition(new Match("fFdD"),0,1)
                                )
                        )),

                        // digits with required exponent
                        new Union(
                            new Concatenation(
                                new Repetition(PosixClass.digit(),1,infinity), // 1+
                                new Concatenation(
                                    new Match("eE"),
                                    new Concatenation(
                                        new Repetition(new Match("-+"),0,1),
                                        new Concatenation(
                                        new Repetition(PosixClass.digit(),1,infinity) // 1+
                                        , new Repetition(new Match("fFdD"),0,1)
                                        )
                                    )
                                )
                            ),

                            // digits with required type suffix
                            new Concatenation(
                                new Repetition(PosixClass.digit(),1,infinity), // 1+ digits
                                new Concatenation(
                                    new Repetition(
                                        // [eE][+-]?[0-9]+
                                        new Concatenation(
                                            new Match("eE"),
                                            new Concatenation(
                                                new Repetition(new Match("-+"),0,1),
                                                new Repetition(PosixClass.digit(),1,infinity) // 1+
                                            )
                                        ), 0,1  // optional exponent
                                    ),
                                    new Match("fFdD")  // required FloatTypeSuffix
                                )
                            )

                         )
                     )
                )// end declaration of floating-point

        );
    }

    protected void prepare() {
        // Any trees left from an earlier parse are dropped, since a new stack replaces the old
        // one.
        termStack = new Stack();
    }

    /**
     * Checks the same character sets as the IDENTIFIER lexeme, using Character tests instead of
     * POSIX classes; for example "_x-1" is true and "a b" is false because of the space.
     */
    public static boolean isIdentifier(String txt) {
        if (txt.length() == 0)     return false;
        // A first character that is not a letter passes only if it occurs in idChars1, so "?"
        // alone is an identifier.
        if (!Character.isLetter(txt.charAt(0)))
            if (idChars1.indexOf(txt.charAt(0))<0) return false;
        // Later characters may be letters, digits or members of idChars2, which allows '.' but not
        // '?' or '#'.
        for (int i=1; i<txt.length(); i++)
            if (!Character.isLetterOrDigit(txt.charAt(i)))
                if (idChars2.indexOf(txt.charAt(i))<0)
                    return false;
        return true;
    }

    /**
     * Accepts only unsigned decimal digits: "007" is true, while "", "-5" and "0x1F" are false
     * even though INTEGER_LITERAL matches the hexadecimal form.
     */
    public static boolean isInteger(String txt) {
        if (txt.length() == 0)     return false;
        for (int i=0; i<txt.length(); i++)
            if (!Character.isDigit(txt.charAt(i))) return false;
        return true;
    }

    //
    // Utilities
    //

    private static final String idChars1 = "_$?-#";
    /**
     * idChars1 lists the extra characters allowed first in an identifier and idChars2 those
     * allowed after it; both must stay in line with the IDENTIFIER lexeme.
     */
    private static final String idChars2 = "_$-.";

    /**
     * Carries one attribute from an Attr node to the Attrs action; name stays null for positional
     * attributes, which the one-argument constructor produces.
     */
    static class Arg {
        String name; Tree value;
        public Arg(String n, Tree v) {name=n;value=v;}
        public Arg(Tree v)           {value=v;}
    }


    //
    // Facade to Grammar
    //

    protected void put(Object nonterm, Object[][] prods) {
        // Each inner array is one right-hand side of symbols, optionally ending with a Semantics
        // object that runs when that alternative is reduced.
        grammar.put(nonterm, prods);
    }
    /**
     * Public overload that registers a lexeme as a Lexicon expression, as lexicalRules does for
     * each token class.
     */
    public void put(Object nonterm, Lexicon.Expression expression) {
        grammar.put(nonterm, expression);
    }
}
