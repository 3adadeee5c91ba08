package prophecy.common;

/**
 * Marks classes whose objects don't change after construction.
 */
public interface Immutable {
}
