/*
 * Passes each fed object to every registered receiver, in the order they were added.
 */
package prophecy.m.m30;

import java.util.ArrayList;
import java.util.List;

public class Pipe implements Feedable {

  private List<Feedable> receivers = new ArrayList<Feedable>();
  
	public void feed(Object obj) {
    for( Feedable r : receivers ) r.feed(obj);
  }

  public void addReceiver(Feedable r) {
    receivers.add(r);
  }

}
