package prophecy.t.t06;

/**
 * The same command as prophecy.common.socket.Cmd, under the name t06 uses.
 */
public abstract class Cmd extends prophecy.common.socket.Cmd {

	/**
	 * Both constructors only pass through to the common Cmd.
	 */
	protected Cmd(String name) {
		super(name);
	}

	protected Cmd() {
	}

}
