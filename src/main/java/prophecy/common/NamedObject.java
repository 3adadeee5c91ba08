package prophecy.common;

/**
 * An object with an optional name, which is also its toString.
 */
public class NamedObject {
    private String name;

    public NamedObject() {
    }

    public NamedObject(String name) {
        this.name = name;
    }

    public String toString() {
        // With no name this falls back to Object's toString: class name and hash.
        return name != null ? name : super.toString();
    }
}
