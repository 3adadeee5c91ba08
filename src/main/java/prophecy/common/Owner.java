package prophecy.common;

import cytaren.util.Attachments;

/**
 * Annotate an object with a container for the sole purpose of
 * storing an owner reference of another object.
 */
public class Owner {

    /**
     * The owner reference is stored as an attachment on the target under the Owner class key.
     */
    private Object owner;

    public Owner(Object owner) {
        this.owner = owner;
    }

    public Object getOwner() {
        return owner;
    }

    public static void set(Object target, Object owner) {
        // A second call on the same target replaces the attachment kept under Owner.class.
        Attachments.set(target, new Owner(owner), Owner.class);
    }

}
