package prophecy.m.m30;

import cytaren.util.ObjectUtil;

// A watched method was entered with this argument.

public class MethodEnter {
  private String method;
  private Object arg;

  public MethodEnter(String method, Object arg) {
    this.method = method;
    this.arg = arg;
  }

  public String toString() {
    // E.g. "Enter m(x)", with the argument as ObjectUtil.nice formats it.
    return "Enter "+ method +"("+ ObjectUtil.nice(arg) +")";
  }
}
