package cytaren.util;

/**
 * A source of random numbers.
 */
public interface Randomizer {
    /** True with a chance of 1 in n. */
    public boolean oneIn(int n);

    /** 0 to n-1. */
    public int random(int n);

    /** min to max, both included. */
    public int random(int min, int max);
}
