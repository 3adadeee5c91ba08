package prophecy.m.m30;

public class ExUtil {

  // Returns the first Boolean found while expanding x, or null
  public static Boolean toBoolean(Object x) {
    // Reports entry and exit to the global watcher, so counters fed by its pipe see this call.
    GlobalWatcher.watch(new MethodEnter("ExUtil.toBoolean", x));
    Boolean ret = null;
    
    // The first element the expander returns is x itself, so a Boolean x is returned directly.
    for( Expander e = new Expander(x); e.hasMoreElements(); )  {
			Object elem = e.nextElement();
			if( elem instanceof Boolean ) {
        ret = (Boolean) elem;
        break;
      }
		}
    
    GlobalWatcher.watch(new MethodExit("ExUtil.toBoolean", x, ret));

    return ret;
	}

}
