/*
 * Pairs a display name with a value. toString returns only the name, so anything that shows the
 * pair through toString shows the name.
 */
package prophecy.common;

/**
 * Bind a name to an object.
 */
public class Named<A> {

    private String name;
    private A object;

    public Named(String name, A object) {
        this.object = object;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public A getObject() {
        return object;
    }

    public String toString() {
        return name;
    }

}
