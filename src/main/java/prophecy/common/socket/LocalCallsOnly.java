/*
 * A guard that passes a call on to its follow-up only when the caller's address is a loopback
 * address or this host's own address; other calls are dropped with a message on stdout.
 */
package prophecy.common.socket;

import cytaren.util.Errors;
import cytaren.util.Lizt;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class LocalCallsOnly implements SocketGuard {

	private List<String> allowedAddresses = new ArrayList(Lizt.of("0:0:0:0:0:0:0:1", "127.0.0.1"));
	private SocketCallable followUp;
	private String localAddress;

	public LocalCallsOnly() {
		try {
			// If the local host can't be resolved, the error is recorded and only the two loopback
			// addresses stay allowed.
			localAddress = InetAddress.getLocalHost().getHostAddress();
			allowedAddresses.add(localAddress);
		} catch (UnknownHostException e) {
			Errors.add(e);
		}
	}

	public void setFollowUp(SocketCallable followUp) {
		this.followUp = followUp;
	}

	public void takeCall(SocketHandler handler) {
		String hostAddress = handler.getRemoteAddress().getAddress().getHostAddress();
		System.out.println("Caller address: " + hostAddress);
		// The comparison is on the exact text from getHostAddress, and followUp must already be
		// set, as DialogServer.addGuard does.
		if (allowedAddresses.contains(hostAddress))
			followUp.takeCall(handler);
		else
			System.out.println("Address rejected, not local");
	}

}
