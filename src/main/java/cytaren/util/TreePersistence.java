package cytaren.util;

/**
 * A place where one tree is kept between runs.
 */
public interface TreePersistence {
    /** null when nothing is stored. */
    Tree load();

    /** def when nothing is stored. */
    Tree load(Tree def);

    void store(Tree tree);

    /**
     * Whether stored data exists; load() returns null when nothing is stored.
     */
    boolean fileExists();
}
