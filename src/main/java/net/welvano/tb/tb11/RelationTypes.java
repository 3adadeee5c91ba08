package net.welvano.tb.tb11;

/**
 * Values of r_type in tb_relation.
 */
public class RelationTypes {
  /**
   * a snippet "solves" a test case
   */
  public static final int SOLVES = 2;
}
