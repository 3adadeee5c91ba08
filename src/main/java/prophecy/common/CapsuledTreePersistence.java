package prophecy.common;

import cytaren.util.Tree;
import cytaren.util.TreePersistence;

/**
 * TreePersistence that wraps everything that is stored in it within a
 * capsule tree. (A capsule is a tree with a single key: "data", while the
 * value is a tree containing the actual user data.)
 */
public class CapsuledTreePersistence implements TreePersistence {

    private TreePersistence basePersistence;

    public CapsuledTreePersistence(TreePersistence basePersistence) {
        this.basePersistence = basePersistence;
    }

    /**
     * Returns null when the base persistence loads nothing.
     */
    public Tree load() {
        return extract(basePersistence.load());
    }

    /**
     * A missing stored tree yields defaultTree; a stored tree without a "data" key yields whatever
     * subTree gives for it.
     */
    public Tree load(Tree defaultTree) {
        Tree tree = basePersistence.load();
        if (tree == null)
            return defaultTree;
        return extract(tree);
    }

    public void store(Tree data) {
        basePersistence.store(capsule(data));
    }

    /**
     * Always reports true, whatever the base persistence holds.
     */
    public boolean fileExists() {
        return true;
    }

    private Tree capsule(Tree data) {
        return new Tree().add("data", data);
    }

    private Tree extract(Tree wrapped) {
        if (wrapped == null)
            return null;
        return wrapped.subTree("data");
    }

}
