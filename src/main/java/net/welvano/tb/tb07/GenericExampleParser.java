package net.welvano.tb.tb07;

import java.util.ArrayList;
import java.util.List;

/*
 * Parses subexamples in input/output specifications for examples, for which
 * one is to be generated -- but not any more "generic" variables.
 * In other words:
 * 
 * a<LeveL1>c<FooBar>e parses to ("a" Generic("LeveL1") "c" Generic("FooBar") "e")
 * (You need to know from the context what those generic symbols may be)
 */
public class GenericExampleParser {
  public static class Generic {
    // Bad taste? Use accessor instead? Future may tell.
    @SuppressWarnings("all")
    String name;
    
    public Generic(String name) {
      this.name = name;
    }
  }
  /**
   * Splits input into literal strings and Generic markers in order; empty input gives an empty
   * list, and text without '<' comes back as one string.
   */
  public static List<Object> parse(String input) {
    int i;

    final String ORIG_INPUT = input;
    List<Object> result;

    result = new ArrayList<Object>();
    while (input.length() != 0) {
      i = input.indexOf('<');
      if (i < 0) {
        result.add(input);
        break;
      } else { 
        if (i > 0) {
          result.add(input.substring(0,i));
        }
        
        // Search starts after the '<', so "a<>b" yields a Generic with an empty name; nested '<'
        // inside a marker becomes part of the name.
        int j = input.indexOf('>',i+1);
        if (j < 0) {
          throw new RuntimeException("Malformed input: " + ORIG_INPUT);
        }
        
        result.add(new Generic(input.substring(i+1,j)));
        // Continue after the '>', e.g. "a<x>b" leaves "b" for the next round.
        input = input.substring(j+1);
      }
    }
    
    return result;
  }
}
