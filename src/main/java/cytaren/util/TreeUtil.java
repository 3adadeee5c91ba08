package cytaren.util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Conversions between trees, their text form and objects (through {@link ToTree} and
 * {@link FromTree}).
 */
public class TreeUtil {

    /** null for an empty or blank text, otherwise the parsed tree. */
    public static Tree textToTree(String text) {
        // A null text throws; whitespace only gives null rather than a syntax error.
        return text.trim().length() == 0 ? null : Tree.parse(text);
    }

    /** "" for null. */
    public static String treeToText(Tree tree) {
        return tree == null ? "" : tree.toString();
    }

    /** The tree in a UTF-8 text file; null if the file is missing or empty. */
    public static Tree fromFile(String path) throws IOException {
        String text = FileUtil.loadTextFile(path);
        // A file holding only whitespace also gives null.
        return text == null ? null : textToTree(text);
    }

    /** False for null and for the empty tree "". */
    public static boolean notEmpty(Tree tree) {
        // A "" node with children is not empty.
        return tree != null && !(tree.isLeaf() && tree.getName().length() == 0);
    }

    /**
     * The tree's name is the class: a full class name, or a class in the package of type (e.g.
     * firstLineIs for a ThingQuery).
     */
    public static <T> T treeToObject(Class<T> type, Tree tree) {
        Class<?> c;
        try {
            // A full class name is tried first; type's package is used only when that fails.
            c = Class.forName(tree.getName());
        } catch (ClassNotFoundException e) {
            // Throws a RuntimeException if neither name is a class.
            c = classForName(type.getPackageName() + "." + tree.getName());
        }
        // cast throws ClassCastException when the class found is not a T.
        return type.cast(create(c, tree));
    }

    /** The tree's name is the full class name. */
    public static Object treeToObject(Tree tree) {
        return create(classForName(tree.getName()), tree);
    }

    /** Makes an object of the given class, whatever the tree's name. */
    public static <T> T treeToObjectFixedClass(Tree tree, Class<T> type) {
        return type.cast(create(type, tree));
    }

    /** Lists become nameless children of "", ToTree objects give their tree, others their text. */
    public static Tree objectToTree(Object o) {
        // e.g. [1, "a"] gives a "" node with the nameless leaves 1 and a.
        if (o instanceof List) {
            Tree tree = new Tree();
            for (Object element : (List<?>) o)
                tree.add(objectToTree(element));
            return tree;
        }
        if (o instanceof ToTree) return ((ToTree) o).toTree();
        // Numbers and Strings both become a leaf of their text, so the tree does not tell them
        // apart.
        if (o instanceof String || o instanceof Number) return new Tree(o.toString());
        // A null o throws NullPointerException here.
        throw new IllegalArgumentException("Can't make a tree from " + o.getClass().getName());
    }

    private static Class<?> classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Class not found: " + name, e);
        }
    }

    /** Through a (Tree) constructor if there is one, else the no-arg constructor and fromTree. */
    private static Object create(Class<?> c, Tree tree) {
        try {
            Constructor<?> constructor;
            try {
                // A (Tree) constructor takes precedence over fromTree.
                constructor = c.getDeclaredConstructor(Tree.class);
            } catch (NoSuchMethodException e) {
                constructor = c.getDeclaredConstructor();
                // setAccessible allows private constructors.
                constructor.setAccessible(true);
                Object o = constructor.newInstance();
                // An object that is not a FromTree is returned as its constructor left it,
                // ignoring the tree.
                if (o instanceof FromTree) ((FromTree) o).fromTree(tree);
                return o;
            }
            constructor.setAccessible(true);
            return constructor.newInstance(tree);
        } catch (ReflectiveOperationException e) {
            // Also covers an exception thrown inside the constructor, which arrives wrapped as
            // InvocationTargetException.
            throw new RuntimeException("Can't make a " + c.getName() + " from " + tree, e);
        }
    }
}
