package prophecy.common;

import cytaren.util.FileTreePersistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one class, kept in the memory directory (classdata/&lt;class name&gt;.txt).
 * Change the tree, then call save().
 */
public class ClassData extends PersistentTree {
    /**
     * One instance per class, so all callers edit and save the same tree.
     */
    private static final Map<Class<?>, ClassData> instances = new HashMap<Class<?>, ClassData>();

    private ClassData(Class<?> c) {
        // The file is named by the fully qualified class name, e.g. classdata/a.b.Foo.txt.
        super(new CapsuledTreePersistence(new FileTreePersistence(MemoryDir.get("classdata/" + c.getName() + ".txt"))));
    }

    public static synchronized ClassData get(Class<?> c) {
        ClassData data = instances.get(c);
        if (data == null)
            instances.put(c, data = new ClassData(c));
        return data;
    }

    /** The data of the object's class. */
    public static ClassData get(Object o) {
        // Uses the runtime class, so a subclass instance gets the subclass's data.
        return get(o.getClass());
    }
}
