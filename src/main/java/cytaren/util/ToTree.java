package cytaren.util;

/**
 * An object that can describe itself as a {@link Tree}; TreeUtil.treeToObject turns the tree back
 * into an object through {@link FromTree}.
 */
public interface ToTree {
    /**
     * May return a shared node; Tree returns itself, not a copy.
     */
    Tree toTree();
}
