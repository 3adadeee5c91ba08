/*
 * Turns an example tree's input and output pattern strings into one concrete Example. Both strings
 * are split into literal text and angle-bracket placeholders, each placeholder named in the input
 * gets a random value, and that same value is put into both strings so input and output agree. A
 * placeholder's type is the part of its name before the first digit, and only "word" is handled.
 * All random choices go through the shared static randomizer.
 */
package net.welvano.tb.tb07;

import cytaren.util.Randomizer;
import cytaren.util.RealRandomizer;
import cytaren.util.Tree;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.welvano.tb.tb01.crispengine.solving.Example;

public class GenericExamples {
  static Randomizer randomizer = new RealRandomizer();
  
  private static String getInput(Tree ex) {
    return ex.getString("input");
  }
  private static String getOutput(Tree ex) {
    return ex.getString("output");
  }
  
  /*
   * TODO: always ensure non-repeating, so that if a choice is given more
   *       than once, only one example for each of the choices is produced
   */
  
  public static Example makeSpecificExample(Tree ex) {
    return makeSpecificExample(getInput(ex), getOutput(ex));
  }

  private static Example makeSpecificExample(String input, String output) {
    List<Object> inputParts = GenericExampleParser.parse(input);
    List<Object> outputParts = GenericExampleParser.parse(output);

    // Values come from the input parts only, so a placeholder that appears only in the output has
    // no entry and transform leaves it out.
    Map<String, String> values = makeValues(inputParts);
    
    return new Example(transform(inputParts, values), transform(outputParts, values));
  }

  private static String transform(List<Object> parts, Map<String, String> values) {
    StringBuilder b;
    
    b = new StringBuilder();
    for (Object o : parts) {
      if (o instanceof GenericExampleParser.Generic) {
        GenericExampleParser.Generic g = (GenericExampleParser.Generic)o;
        // Missing names give null here and append nothing, so the placeholder simply vanishes from
        // the text.
        String val = values.get(g.name);
        if (val != null) {
          b.append(val);
        }
      } else {
        b.append((String)o);
      }
    }
    return b.toString();
  }

  private static Map<String, String> makeValues(List<Object> parts) {
    Map<String, String> result;
    
    result = new HashMap<String, String>();
    for (Object o : parts) {
      if (o instanceof GenericExampleParser.Generic) {
        GenericExampleParser.Generic g = (GenericExampleParser.Generic)o;
        // A name that appears twice is given a new value each time, and the map keeps the last
        // one, so every occurrence of that name gets the same text.
        result.put(g.name, makeValue(g.name));
      }
    }
    return result;
  }

  private static String makeValue(String name) {
    // TODO: more types
    if (type(name).equals("word")) {
      return makeWord();
    } else {
      // For example, "LeveL1" has type "LeveL", which is not "word", so it fails here.
      throw new RuntimeException("Unknown type in pattern: " + name);
    }
  }

  private static String makeWord() {
    StringBuilder b;
    
    b = new StringBuilder();
    int len;
    // Single-letter words come only from the oneIn(5) branch; otherwise the length comes from
    // random(2,5).
    if (randomizer.oneIn(5)) {
      len = 1;
    } else {
      len = randomizer.random(2,5);
    }
    for (int i=0; i<len; i++) {
      b.append(randomLetter());
    }
    return b.toString();
  }

  private static char randomLetter() {
    return (char) ('a' + randomizer.random(26));
  }

  /**
   * Cuts the name at its first digit, e.g. "word12" gives "word"; a name with no digit is returned
   * whole and "1x" gives "".
   */
  private static String type(String name) {
    int i;

    i = 0;
    while ((i<name.length()) && !Character.isDigit(name.charAt(i))) {
      i++;
    }
    return name.substring(0,i);
  }
}
