package prophecy.m.m30;

// Counts the method entries and exits seen in a stream of watched objects.

public class EnterExitCounter implements Feedable {

  /**
   * Counted separately, so a mismatch between the two shows calls that have not returned.
   */
  private int enterCount, exitCount;

	public void feed(Object obj) {
    if(obj instanceof MethodEnter) enterCount++;
    if(obj instanceof MethodExit) exitCount++;
  }

  public String toString() {
    return "EnterExitCounter: "+ enterCount +"/"+ exitCount;
  }

}
