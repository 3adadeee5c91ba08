package prophecy.t.t02;

import cytaren.util.Tree;

/** Static methods for handling command line args. **/
public class ArgsUtil {
    /** Turns command line args into a Tree.

    "-key value" adds key with the value,
    "-key" followed by another option or the end adds key with true.
    Arguments not starting with "-" that don't follow a key are ignored.

    Example:

    Tree options = ArgsUtil.toTree(argsArray);

    Now the options can be read like this:

    String fromEMail = options.getString("from-email");
    String helpFile = options.getString("help");
    **/
    public static Tree toTree(String[] argsArray) {
        Tree result = new Tree();
        for (int i = 0; i < argsArray.length; ++i) {
            // A lone "-" gives the empty key. A value that itself starts with "-" (a negative
            // number, say) can't be passed; it becomes its own key.
            if (argsArray[i].startsWith("-")) {
                // It's a command line option
                String key = argsArray[i].substring(1);
                if (i+1 < argsArray.length
                  && !argsArray[i+1].startsWith("-")) {
                    // ... the key has a value
                    ++i;
                    // For example "-port 80 -v" gives port=80 and v=true.
                    result.add(key, argsArray[i]);
                } else {
                    // ... the key has no value
                    result.add(key, true);
                }
            }
        }
        return result;
    }
}
