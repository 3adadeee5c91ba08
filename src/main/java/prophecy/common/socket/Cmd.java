/*
 * The base for named commands that TreeCLI dispatches on; without an explicit name, the name is
 * ObjectUtil.nice of the class with any leading "Cmd" removed.
 */
package prophecy.common.socket;

import cytaren.util.ObjectUtil;
import cytaren.util.Tree;

public abstract class Cmd {

	private String name;

	protected Cmd(String name) {
		this.name = name;
	}

	protected Cmd() {
		this.name = ObjectUtil.nice(getClass()).replaceFirst("^Cmd", "");
	}

	public abstract void run(Tree request, SocketHandler handler) throws Exception;

	public String getName() {
		return name;
	}

}
