package prophecy.t.t02;

import cytaren.util.Tree;

/** Access to command line arguments parsed by ArgsUtil. **/
public class Arguments {
    private Tree tree;

    /** Pass in "args", it gets passed straight through:

        Arguments arguments = new Arguments(args);
        String inputDir = arguments.getMandatory("input-dir");

    **/
    public Arguments(String[] argsArray) {
        // The args are parsed once here; later lookups only read the tree.
        tree = ArgsUtil.toTree(argsArray);
    }

    /** String inputDir = arguments.getMandatory("input-dir");

        If "-input-dir" is missing from the command line,
        it throws a RuntimeException.

        The return value is guaranteed to not be null.
    **/
    public String getMandatory(String key) {
        String value = tree.getString(key);
        // An option given without a value may come back as a non-null string here, so only a truly
        // absent key throws.
        if (value == null) throw new RuntimeException(
            "Mandatory argument " + Tree.quoteString(key) + " missing");
        return value;
    }

    /**
     * The default applies when the key is absent; what happens on a non-numeric value is up to
     * Tree.getInt.
     */
    public int getInt(String key, int defaultValue) {
        return tree.getInt(key, defaultValue);
    }
}
