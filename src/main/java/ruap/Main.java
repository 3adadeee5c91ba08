/*
 * Program entry point that passes its command-line arguments straight on to Ruap02.
 */
package ruap;

import ruap.exp.ruap02.Ruap02;

public class Main
{
  public static String homepageURL = "http://TinyBrain.de";

  public static void main(String[] args)
  {
    Ruap02.main(args);
  }
}
