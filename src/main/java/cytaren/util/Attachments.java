package cytaren.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Facility to attach attributes to arbitrary java objects,
 * disregarding their type.
 * This works by using an association list with weak keys.
 */
public class Attachments {

    /**
     * Weak Hash Map from objects to their properties.
     */
    private static WeakHashMap<Object, List<Object>> map = new WeakHashMap<Object, List<Object>>();


    /**
     * Access object to list of properties (arbitrary java objects).
     * If there is no association for the object, an empty list is
     * created and returned.
     */
    private static synchronized List<Object> getList(Object o) {
        // WeakHashMap compares keys with equals and hashCode, so objects that are equal share one
        // property list.
        List<Object> list = map.get(o);
        // Even a plain lookup stores a new empty list for an unknown object. That entry stays
        // until the key is garbage collected.
        if (list == null)
            map.put(o, list = new ArrayList<Object>());
        return list;
    }


    /**
     * Find a property for this object that has a certain type.
     * The returned object is of type <code>cls</code>, or
     * <code>null</code> if no appropriate property is found for
     * the object.
     */
    public static synchronized<A> A get(Object o, Class<A> cls) {
        // Returns the first match in insertion order. isInstance also accepts subclasses of cls,
        // and a null property never matches.
        for (Iterator it = getList(o).iterator(); it.hasNext();) {
            Object probe = it.next();
            if (cls.isInstance(probe))
                return (A)probe;
        }
        return null;
    }


    /**
     * Attach a property to the object <code>o</code>
     * without regarding its type. Multiple properties of the same
     * type can be associated.
     * Note: Take care that the property <code>a</code> itself does not
     *   contain strong references to the object <code>o</code>
     *   unless there is another strong reference to <code>a</code>
     *   independent of <code>o</code>.
     *   Otherwise the key <code>o</code> will never be garbage
     *   collected, and the information stored in the entry will
     *   never be deleted!
     */
    public static synchronized void add(Object o, Object a) {
        getList(o).add(a);
    }


    /**
     * Updates the property for a given type.
     *
     * All properties that are instances of <code>type</code> are removed
     * before <code>a</code> is attached.
     *
     * Note: Take care that the property <code>a</code> itself does not
     *   contain strong references to the object <code>o</code>
     *   unless there is another strong reference to <code>a</code>
     *   independent of <code>o</code>.
     *   Otherwise the key <code>o</code> will never be garbage
     *   collected, and the information stored in the entry will
     *   never be deleted!
     */
    public static synchronized <C> void set(Object o, C a, Class<C> type) {
        // Removal must come first. Adding first would let remove delete a as well, since a is
        // itself an instance of type. The static synchronized methods share one lock, so the
        // nested call re-enters it.
        remove(o, type);
        getList(o).add(a);
    }


    /**
     * Remove property of a certain type from an object.
     * Multiple properties might be removed. Takes no effect
     * if no such property exists.
     */
    public static synchronized void remove(Object o, Class cls) {
        // Removing through the iterator is the only way to drop entries while iterating without a
        // ConcurrentModificationException.
        for (Iterator it = getList(o).iterator(); it.hasNext();) {
            Object probe = it.next();
            if (cls.isInstance(probe))
                it.remove();
        }
    }


    /**
     * Convenience method.
     * If the argument <code>o</code> is an instance of <code>cls</code>, the method returns
     * <code>o</code>. Otherwise the attached property of that type is returned.
     */
    public static<C> C find(Object o, Class<C> cls) {
        // This check needs no lock; get takes the class lock itself.
        if (cls.isInstance(o))
            return (C)o;
        return get(o, cls);
    }
}
