package cytaren.util;

import junit.framework.TestCase;

/**
 * Base class of the project's JUnit 3 style tests.
 */
public abstract class XTestCase extends TestCase {
}
