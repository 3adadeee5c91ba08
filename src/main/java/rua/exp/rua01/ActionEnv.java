package rua.exp.rua01;

import java.util.List;

import javax.swing.JComponent;

/**
 * What an action may use while it runs: messages, the player control and UI display.
 */
public interface ActionEnv {
	public void message(String message);
	public RuapControl getControl();
	public void show(JComponent component);
	public void showChoices(String title, List<Action> choices);
	/** @return input, while whitespace at start is trimmed out. */
	public String getLTrimmedInput();
};
