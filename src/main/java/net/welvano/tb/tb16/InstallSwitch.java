/*
 * Persists a single boolean under key "value" in this class's ClassData, saving it on every set;
 * get reads it with default true, and both directions log to stdout.
 */
package net.welvano.tb.tb16;

import prophecy.common.ClassData;

/** Persistent on/off install switch. */
public class InstallSwitch {
  public static void set(boolean on) {
    ClassData cd = ClassData.get(InstallSwitch.class);
    cd.setBool("value", on);
    cd.save();
    System.out.println("Install switch set to " + on);
  }

  /** Defaults to being on. */
  public static boolean get() {
    boolean b = ClassData.get(InstallSwitch.class).getBool("value", true);
    System.out.println("Install switch is: " + b);
    return b;
  }
}
