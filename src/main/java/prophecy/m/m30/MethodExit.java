package prophecy.m.m30;

import cytaren.util.ObjectUtil;

// A watched method returned this result for this argument.

public class MethodExit {
  private String method;
  private Object arg, result;

  public MethodExit(String method, Object arg, Boolean result) {
    this.method = method;
    this.arg = arg;
    this.result = result;
  }

  public String toString() {
    // E.g. "Exit m(x) = true"; the result is always a Boolean, since the constructor takes only
    // that.
    return "Exit "+ method +"("+ ObjectUtil.nice(arg) +") = "+ ObjectUtil.nice(result);
  }
}
