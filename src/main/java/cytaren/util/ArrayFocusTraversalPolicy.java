package cytaren.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Arrays;
import java.util.List;

/**
 * A {@code FocusTraversalPolicy} that determines traversal order by traversing
 * a List of Components.
 * 
 */
public class ArrayFocusTraversalPolicy extends FocusTraversalPolicy {
    
    /**
     * The underlying List that stores the Components
     */
    private List<Component> components;
    
    /**
     * Constructor
     */
    public ArrayFocusTraversalPolicy(Component... components) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so the order is fixed
        // at construction. With no arguments the list is empty and every lookup below returns
        // null.
        this.components = Arrays.asList(components);
    }
    
    /**
     * Returns the Component that should receive focus after aComponent,
     * wrapping around at the end of the list.
     */
    public Component getComponentAfter(Container aContainer,
                                       Component aComponent) {
        int index = components.indexOf(aComponent);
        // A component not in the list gives index -1 and so null. The modulo wraps the last entry
        // to the first: with size 3, index 2 gives (2 + 1) % 3 = 0.
        return index >= 0 && !components.isEmpty() ? components.get((index + 1) % components.size()) : null;
    }
    
    /**
     * Returns the Component that should receive focus before aComponent,
     * wrapping around at the start of the list.
     */
    public Component getComponentBefore(Container aContainer,
                                        Component aComponent) {
        int index = components.indexOf(aComponent);
        // Adding size before subtracting 1 keeps the left operand non-negative, because Java's %
        // keeps the sign of a negative operand. With size 3, index 0 gives (0 + 3 - 1) % 3 = 2,
        // the last entry.
        return index >= 0 && !components.isEmpty()
                ? components.get((index + components.size() - 1) % components.size()) : null;
    }
    
    /**
     * Returns the first Component in the traversal cycle.
     */
    public Component getFirstComponent(Container aContainer) {
        return !components.isEmpty() ? components.get(0) : null;
    }
    
    /**
     * Returns the Component that should receive focus when a Window is made
     * visible for the first time.
     */
    public Component getDefaultComponent(Container aContainer) {
        // The first listed component also gets the initial focus.
        return getFirstComponent(aContainer);
    }
    
    /**
     * Returns the last Component in the traversal cycle.
     */
    public Component getLastComponent(Container aContainer) {
        return !components.isEmpty() ? components.get(components.size() - 1) : null;
    }
}
