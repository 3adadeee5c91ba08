/*
 * Declares an empty public class with no fields or methods.
 */
package net.welvano.tb.tb26;

public class DescribeItGetIt {

}
