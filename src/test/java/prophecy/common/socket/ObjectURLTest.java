/*
 * Checks that ObjectURL.get on an owned object follows the owner set through prophecy.t.t01.Owner,
 * and not the one set through prophecy.common.Owner.
 */
package prophecy.common.socket;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObjectURLTest {

	@Test
	public void urlOfOwnerSetWithT01Owner() {
		Object oldOwner = new Object(), owner = new Object(), owned = new Object();
		ObjectURL url = new ObjectURL("obj:socket[4711]");
		ObjectURL.set(oldOwner, new ObjectURL("obj:socket[4712]"));
		ObjectURL.set(owner, url);
		prophecy.common.Owner.set(owned, oldOwner);
		// owned now has two owners: oldOwner through the common Owner and owner through t01. The
		// URL found must be the one belonging to owner.
		prophecy.t.t01.Owner.set(owned, owner);
		assertSame(url, ObjectURL.get(owned));
	}

}
