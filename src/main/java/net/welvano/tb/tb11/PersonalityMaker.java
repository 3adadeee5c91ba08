/*
 * Factory that builds the Personality for a given int ID.
 */
package net.welvano.tb.tb11;

public interface PersonalityMaker {
	Personality makePersonality(int id);
}
