/*
 * Enumerates a value and then its successive expansions. It first yields the value itself. While
 * the current value is Expandable, it then yields what expand() returns. If expand() throws, the
 * Throwable is yielded and ends the chain. For example, if A expands to B and B is not Expandable,
 * the sequence is A, B.
 */
package prophecy.m.m30;

import cytaren.util.ObjectUtil;

import java.util.Enumeration;

public class Expander implements Enumeration<Object> {
	private Object cs;
	private boolean csReturned, csExpanded;

	public Expander( Object cs ) { 
    this.cs = cs; 
  }

  public Object getO() { return cs; }
  
	public boolean hasMoreElements() {
  	return !csReturned || !csExpanded && cs instanceof Expandable;
  }

	public Object nextElement() {
  	if( !csReturned ) {
			csReturned = true;
			return cs;
    }
  	if( !csExpanded ) {
			csExpanded = true;
  		if( cs instanceof Expandable ) try {
				Object x = ((Expandable)cs).expand();
				cs = x; 
        csExpanded = false; // the expansion may itself be expanded further
				return x;
  		} catch( Throwable e ) {
				return e;
      }
		}
		// Reached only once the enumeration is exhausted.
		return null;
	}

	public String toString() { 
      return "TreeSearch "+ ObjectUtil.nice(cs);
  }

}
