package rua.exp.rua01;

/**
 * Collects the actions a module offers for the current input; each add method sets how the action
 * is matched.
 */
public interface ListActionsEnv {
	/** for "exact" commands. If the user enters exactly this, we'll be found.
	 */
	public void addCmd(String command, Action a);
	/** for partial commands, e.g. a filename. As long as the userinput still matches
	 * the given String, we'll be found. userinput "scratch" should find a File c:/scratché.mp3 */
	public void addSubstr(String substring, Action a);
	/** if we don't matter what the user is entering
	 */
	public void add(Action a);
	/** @return input, while whitespace at start and end is trimmed out. */
	public String getTrimmedInput();
	/** @return input, while whitespace at start is trimmed out. */
	public String getLTrimmedInput();
};
