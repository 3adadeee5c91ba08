package prophecy.m.m30;

import cytaren.util.ObjectUtil;

// Feeds every watched object into a shared pipe and prints it.

public class GlobalWatcher {

  /**
   * One static pipe is shared by every caller; receivers added to it see all watched objects.
   */
  private static Pipe pipe = new Pipe();

  public static void watch(Object o) { 
    pipe.feed(o); 
    System.out.println("GlobalWatcher: "+ ObjectUtil.nice(o)); 
  }
  
  public static Pipe getPipe() { return pipe; }

}
