/*
 * An exception type with no fields, messages or methods of its own.
 */
package net.welvano.tb.brains;

public class Done extends Exception {}
