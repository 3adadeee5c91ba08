package cytaren.util;

/**
 * An object that can be filled from a {@link Tree}, after being created with its no-arg
 * constructor (see TreeUtil.treeToObject).
 */
public interface FromTree {
    /**
     * Reads the object's state from tree; the object starts as its no-arg constructor left it.
     */
    void fromTree(Tree tree);
}
