/*
 * Gives a sandbox powers its default environment withholds. It copies named entries of the full
 * luaj Globals into the sandbox's outer table and adds a DirectJava bound to the sandbox's server
 * connection.
 */
package ma.ma01;

import net.welvano.tb.tb12.Sandbox;

import org.luaj.vm2.Globals;

/**
 * Gives a sandbox the unsandboxed libraries (files, processes, Java via luajava) and directJava.
 */
public class PowerConnections {

	// --------------------------------------------------------------------------------------------------------------------------------------------------

	public void enable(Sandbox sandbox) {
		Globals globals = sandbox.getLuaGlobals().getGlobals();
		for (String name : new String[] {"io", "os", "luajava", "require", "dofile", "loadfile"})
			sandbox.setOuter(name, globals.get(name));
		sandbox.setOuter("directJava", new DirectJava(sandbox.getServerConnection()));
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------

}
