/*
 * Loads its contents from a TreePersistence when constructed, using an empty tree if nothing is
 * stored, and writes itself back with save. subTree wraps child trees as PersistentTrees whose
 * store calls the parent's save, so saving at any depth writes the whole root through the root's
 * persistence.
 */
package prophecy.common;

import cytaren.util.Tree;
import cytaren.util.TreePersistence;

/**
 * A tree that saves itself
 */
public class PersistentTree extends Tree {

    private TreePersistence persistence;

    public PersistentTree(TreePersistence persistence) {
        this(persistence, true);
    }

    private PersistentTree(TreePersistence persistence, boolean load) {
        this.persistence = persistence;
        // Children built by subTree pass false because their data comes from the parent and their
        // persistence cannot load.
        if (load)
            fromTree(persistence.load(new Tree()));
    }

    public void save() {
        persistence.store(this);
    }

    /**
     * Just like Tree.subTree, except that the
     * subtree is persistent as well -- store() on the
     * subtree will call save() on the super-tree.
     */
    public PersistentTree subTree(String name) {
        Tree tree = get(name);
        // Returning an existing persistent child lets repeated calls share one object.
        if (tree instanceof PersistentTree) {
            return (PersistentTree) tree;
        }

        PersistentTree result = new PersistentTree(new TreePersistence() {

            public Tree load() {
                throw new RuntimeException("not implemented");
            }

            public Tree load(Tree data) {
                throw new RuntimeException("not implemented");
            }

            public void store(Tree data) {
                save();
            }

            public boolean fileExists() {
                return true;
            }
        },
                false);

        // Copies the existing child data into the wrapper, then stores the wrapper under the same
        // name so later saves include it.
        if (tree != null)
            result.fromTree(tree);
        add(name, result);
        return result;
    }

}
