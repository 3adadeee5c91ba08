/*
 * Implements Randomizer with a single java.util.Random; oneIn and random(min, max) both go through
 * random(n), so random(3, 5) is 3 + nextInt(3).
 */
package cytaren.util;

import java.util.Random;

/**
 * Randomizer backed by java.util.Random.
 */
public class RealRandomizer implements Randomizer {
    private Random random = new Random();

    public boolean oneIn(int n) {
        return random(n) == 0;
    }

    public int random(int n) {
        return random.nextInt(n);
    }

    public int random(int min, int max) {
        return min + random(max-min+1);
    }
}
