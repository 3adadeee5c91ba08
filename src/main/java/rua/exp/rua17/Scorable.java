package rua.exp.rua17;

/**
 * Represents something that has a score. Only comparable scores! For instance, do not mix time and cpu usage.
 */
public abstract class Scorable
{

  /** @return the current score or maximum score if available */
  public abstract double getScore();

  /** @return the minimum score this object is guaranteed not to go below. */
  public Double getMinimumScore()
  {
    // Null means no lower bound is guaranteed.
    return null;
  }
  
  /**
   * Null means no upper bound is known, matching getMinimumScore.
   */
  public Double getMaximumScore()
  {
    return null;
  }

}
