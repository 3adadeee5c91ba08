/*
 * Security manager whose two permission checks print the requested permission and then always
 * throw SecurityException, so once installed every checked operation is refused.
 */
package net.welvano.tb.tb08;

import java.security.Permission;

/**
	Verbietet alle Berechtigungen, um den Sandboxing-Mechanismus von Java auszuprobieren.
*/

public class DenyAll extends SecurityManager {

	public void checkPermission(Permission perm) {
		System.out.println("Permission requested: " + perm);
		
		throw new SecurityException("[checkPerm1] Sorry, you're in a sandbox.");
	}

	public void checkPermission(Permission perm, Object context) {
		System.out.println("Permission requested [2]: " + perm);
		
		throw new SecurityException("[checkPerm2] Sorry, you're in a sandbox.");
	}

}
