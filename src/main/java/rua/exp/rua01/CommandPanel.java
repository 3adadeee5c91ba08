/*
 * Builds a Swing command box with an input field, a ranked list of matching actions, a form area
 * and a message line. On each text change every module lists its actions through a ListActionsEnv
 * that filters them by the trimmed input. The matches are then sorted by run counts read from the
 * control's ranking data. Running an action raises its count and passes this panel as its
 * ActionEnv. An action may call showChoices to show its own list, which stops list updates until
 * escape. init must run before any method that touches the components.
 */
package rua.exp.rua01;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.StringUtil;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

import prophecy.common.gui.SingleComponentPanel;

/**
 * The user types into the input area; on every change each module lists the actions that match,
 * ranked by how often they were run. Enter (or a double click) runs the selected action.
 * Up/Down move the selection, Esc leaves a list of choices and clears the form area.
 */
public class CommandPanel implements ActionEnv {
	/**
	 * The inset panel that init builds; null until init has run.
	 */
	public JComponent thePanel;
	private static final String defaultTitle = "Matching actions (Enter runs, Up/Down select):";
	/**
	 * Read by init: true gives a three-row text area run with Ctrl+Enter, false a one-line field
	 * run with Enter.
	 */
	private boolean multiLine;
	private RuapControl control;
	private Services services;
	private List<RuaModule> modules = new ArrayList<RuaModule>();
	private JTextComponent inputArea;
	private DefaultListModel<Action> listModel = new DefaultListModel<Action>();
	private JList<Action> list;
	private JTextArea lblTitle;
	private JLabel lblMessage;
	private SingleComponentPanel formArea;
	/** The list given to showChoices while it is shown instead of the matching actions. */
	private List<Action> choices;

	public CommandPanel(boolean multiLine, RuapControl control, Services services) {
		this.multiLine = multiLine;
		this.control = control;
		this.services = services;
	};

	public void setModules(List<RuaModule> modules) {
		this.modules = modules;
	};

	public void init() {
		inputArea = multiLine ? new JTextArea(3, 20) : new JTextField();
		GUIUtil.addDocumentListener(inputArea, new Runnable() {
			public void run() {
				updateList();
			}
		});
		// in a multi-line input, Enter makes a new line and Ctrl+Enter runs
		bind(inputArea, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, multiLine ? InputEvent.CTRL_DOWN_MASK : 0), "runSelected");
		bind(inputArea, KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "selectUp");
		bind(inputArea, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "selectDown");

		list = new JList<Action>(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new DefaultListCellRenderer() {
			// Shows the action's text, followed by its shortcut in brackets when that is
			// non-empty; e.g. text "Play" with shortcut "p" renders as "Play   [p]".
			@Override public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				Action a = (Action) value;
				String shortcut = a.getShortcut();
				String text = shortcut == null || shortcut.length() == 0 ? a.getText() : a.getText() + "   [" + shortcut + "]";
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					runSelected();
			}
		});
		// The list needs its own Enter binding, because the input area's WHEN_FOCUSED bindings do
		// not fire once the list has the focus.
		bind(list, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "runSelected");
		// an action can be dragged out, e.g. a file to the playlist
		list.setDragEnabled(true);
		list.setTransferHandler(new TransferHandler() {
			@Override protected Transferable createTransferable(JComponent c) {
				// Only the selected action is dragged; returning null when nothing is selected
				// starts no drag.
				Action a = list.getSelectedValue();
				return a == null ? null : a.getTransferable();
			}
			@Override public int getSourceActions(JComponent c) {
				return DnDConstants.ACTION_COPY;
			}
		});

		// A text area styled as a label: not editable, transparent and left out of focus
		// traversal, so a title given to showChoices may hold several lines.
		lblTitle = new JTextArea(defaultTitle);
		lblTitle.setEditable(false);
		lblTitle.setOpaque(false);
		lblTitle.setFocusable(false);
		formArea = new SingleComponentPanel();
		lblMessage = new JLabel(" ");

		JPanel panel = new JPanel(new LetterLayout("I", "T", "L", "L", "F", "M"));
		panel.add("I", multiLine ? new JScrollPane(inputArea) : inputArea);
		panel.add("T", lblTitle);
		panel.add("L", new JScrollPane(list));
		panel.add("F", formArea);
		panel.add("M", lblMessage);
		// Bound on the outer panel, so bind chooses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT and Esc
		// works from the input, the list or a form.
		bind(panel, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
		thePanel = GUIUtil.withInset(panel, 5, 5, 5, 5);

		// Fills the list for the still empty input right away.
		updateList();
	};

	/** Esc works anywhere in the panel, the other keys in the component that has the focus. */
	private void bind(JComponent c, KeyStroke key, final String command) {
		// The command string chooses the input map condition and, when the key fires, the method
		// to run; any command other than the three named ones falls through to escape.
		c.getInputMap(command.equals("escape") ? JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT : JComponent.WHEN_FOCUSED).put(key, command);
		c.getActionMap().put(command, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (command.equals("runSelected")) runSelected();
				else if (command.equals("selectUp")) moveSelection(-1);
				else if (command.equals("selectDown")) moveSelection(1);
				else escape();
			}
		});
	};

	/** Lists the actions that the modules offer for the input; a list of choices stays until Esc. */
	void updateList() {
		// While choices are shown, typing does not replace them.
		if (choices != null) return;
		showList(rank(listActions(inputArea.getText())));
	};

	List<Action> listActions(final String input) {
		final List<Action> found = new ArrayList<Action>();
		ListActionsEnv env = new ListActionsEnv() {
			public void addCmd(String command, Action a) {
				// A command matches when it starts with the trimmed input, ignoring case, so an
				// empty input matches every command. An action whose shortcut is an empty string
				// gets the command as its shortcut, while a null shortcut is left alone.
				if (command.toLowerCase().startsWith(getTrimmedInput().toLowerCase())) {
					if (a.getShortcut() != null && a.getShortcut().length() == 0)
						a.setShortcut(command);
					found.add(a);
				}
			}
			// A substring entry matches when it contains the trimmed input anywhere, ignoring
			// case.
			public void addSubstr(String substring, Action a) {
				if (substring.toLowerCase().contains(getTrimmedInput().toLowerCase()))
					found.add(a);
			}
			// Actions added this way appear for any input.
			public void add(Action a) {
				found.add(a);
			}
			public String getTrimmedInput() {
				return input.trim();
			}
			public String getLTrimmedInput() {
				return ltrim(input);
			}
		};
		// A module that throws is reported and skipped, so the other modules still contribute
		// their actions.
		for (RuaModule module : modules) {
			try {
				module.listActions(env);
			} catch (Throwable e) {
				services.report(e);
			}
		}
		return found;
	};

	/** Most often run first; actions run equally often keep the modules' order. */
	List<Action> rank(List<Action> actions) {
		final Map<String, String> rankings = control.getRuaData().ranking.get();
		Collections.sort(actions, new Comparator<Action>() {
			public int compare(Action a, Action b) {
				// b minus a sorts in descending order; e.g. counts 3 and 7 put the action run 7
				// times first.
				return getRanking(rankings, b) - getRanking(rankings, a);
			}
		});
		return actions;
	};

	/**
	 * Run counts are kept as strings under each action's ranking key; a value that isInteger
	 * rejects counts as 0.
	 */
	private static int getRanking(Map<String, String> rankings, Action a) {
		String ranking = rankings.get(a.getRankingKey());
		return StringUtil.isInteger(ranking) ? Integer.parseInt(ranking) : 0;
	};

	private void showList(List<Action> actions) {
		listModel.clear();
		for (Action a : actions)
			listModel.addElement(a);
		if (!actions.isEmpty())
			list.setSelectedIndex(0);
	};

	private void moveSelection(int delta) {
		// The index is clamped to the list, so Up on the first entry stays there and Down on the
		// last stays there.
		int index = Math.max(0, Math.min(listModel.getSize() - 1, list.getSelectedIndex() + delta));
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	};

	private void runSelected() {
		Action a = list.getSelectedValue();
		if (a == null) return;
		// Read before the action runs, because the action may call showChoices or escape and
		// change choices.
		boolean fromChoices = choices != null;
		// only actions picked from the matching list count for the ranking
		if (!fromChoices)
			control.getRuaData().ranking.setRanking(a.getRankingKey(),
				String.valueOf(getRanking(control.getRuaData().ranking.get(), a) + 1));
		// The message and form area are cleared before the action runs, so it can fill them anew.
		message(" ");
		formArea.setComponent(null);
		try {
			a.run(this);
		} catch (Throwable e) {
			services.report(e);
		}
		if (!fromChoices) {
			// the next typing replaces the input
			inputArea.selectAll();
			updateList();
		}
	};

	public void focusInputArea() {
		inputArea.requestFocusInWindow();
	};

	/** Leaves a list of choices and clears the form area. */
	public void escape() {
		choices = null;
		lblTitle.setText(defaultTitle);
		formArea.setComponent(null);
		// Refills the list from the current input now that choices is null.
		updateList();
	};

	public void message(String message) {
		lblMessage.setText(message);
	};

	public RuapControl getControl() {
		return control;
	};

	public void show(JComponent component) {
		formArea.setComponent(component);
	};

	public void showChoices(String title, List<Action> choices) {
		// The given list replaces the matching actions until escape, and its first entry is
		// selected.
		this.choices = choices;
		lblTitle.setText(title);
		showList(choices);
	};

	public String getLTrimmedInput() {
		return ltrim(inputArea.getText());
	};

	/**
	 * Only leading whitespace is removed, so trailing spaces in a command's arguments survive; an
	 * all-blank string becomes empty.
	 */
	private static String ltrim(String s) {
		int i = 0;
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		return s.substring(i);
	};
};
