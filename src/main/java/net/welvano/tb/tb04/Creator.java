package net.welvano.tb.tb04;

/**
 * Purpose: Represent the creator of a DBThing (person, brain, URL, ...)
 */
public class Creator {
}
