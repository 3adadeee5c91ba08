/*
 * Shows a full-screen, always-on-top window holding a conversation tree connected to the local
 * brain, with a password field below it. Typing text that matches the unlock password, ignoring
 * case, exits the process. Losing focus, a change of window state and, when enabled, a one-second
 * timer all call maximize to put the window back over the screen. With hardCore set, the close
 * button does nothing.
 */
package net.welvano.tb.tb19;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.SwingTimerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb16.ChatClient;
import net.welvano.tb.tb16.JConversationTree2;

import prophecy.common.ClassData;
import prophecy.common.Prophecy;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.SingleComponentPanel;

public class GetrudeFullScreen extends ProphecyFrame {

	private final boolean hardCore = true;

	/**
	 * The password is read from the class's stored data, and the built-in default is used when no
	 * value is stored.
	 */
	private String unlockPassword = ClassData.get(GetrudeFullScreen.class).getString("unlockPassword", "let me out");

	/**
	 * These switches are read only in the constructor, so changing them afterwards has no effect.
	 */
	static class Options {
		boolean putOnTopEverySecond = false;
		boolean protectExtendedState = true;
		public boolean hideWindowTitle = true;
	}

	Options options = new Options();

	public GetrudeFullScreen() {
		setTitle("Gertrude Screen Lock");
		addWindowFocusListener(new WindowAdapter() {
			@Override public void windowLostFocus(WindowEvent e) {
				int newState = e.getNewState();
				// The window is pulled back unless the event reports it as closed.
				if (newState != WindowEvent.WINDOW_CLOSED) {
					maximize();
					System.out.println("regained lost focus");
				}
			}
			@Override public void windowGainedFocus(WindowEvent e) {
			}
		});
		if (hardCore) {
			// Closing attempts are only logged; the window listener below does not dispose the
			// frame.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				@Override public void windowClosing(WindowEvent e) {
					System.out.println("window closing");
				}
			});
		}
		setFocusable(true);
		if (options.protectExtendedState)
			addWindowStateListener(new WindowStateListener() {
				@Override public void windowStateChanged(WindowEvent e) {
					System.out.println("window state changed");
					maximize();
				}
			});

		SingleComponentPanel root = new SingleComponentPanel();

		if (options.putOnTopEverySecond) {
			Runnable r = new Runnable() {
				public void run() {
					maximize();
				}
			};
			new SwingTimerHelper(r, 1000).installOn(root);
		}

		root.setComponent(makeContent());

		JTextField tfPassword = new JPasswordField();

		JComponent southPanel = GUIUtil.withLabel("Password to unlock workstation:", tfPassword);

		tfPassword.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) {
				// A wrong entry is ignored without any feedback; a match ends the whole JVM.
				if (tfPassword.getText().equalsIgnoreCase(unlockPassword)) {
					System.out.println("Password entered, exiting Gertrude Full Screen");
					System.exit(0);
				}
			}
		});

		// The conversation fills the centre and the password row sits below it, with a 10-pixel
		// border.
		JPanel contentPanel = new JPanel(new LetterLayout("C", "C", "U").setBorder(10));
		contentPanel.add("C", root);
		contentPanel.add("U", southPanel);

		getContentPane().add(contentPanel);

		// setUndecorated only works while the frame is not yet displayable, so it must come before
		// setVisible.
		setUndecorated(options.hideWindowTitle);

		maximize();

		setVisible(true);
	}

	private void maximize() {
		// The normal bounds are set first to give the frame a size to restore to; it is then
		// maximized, and always-on-top is switched off and on again to re-apply it.
		setBounds(100, 100, 400, 400);
		setExtendedState(MAXIMIZED_BOTH);
		setAlwaysOnTop(false);
		setAlwaysOnTop(true);
	}

	private JComponent makeContent() {
		// Each window opens its own connection to the local brain and wraps it in a new chat
		// client.
		BrainClient brain = LocalBrain.connect("Gertrude Full Screen");
		JConversationTree2 tree = new JConversationTree2(new ChatClient(brain));
		tree.init();
		return new JScrollPane(tree);
	}

	public static void main(String[] args) {
		Prophecy.init();
		new GetrudeFullScreen();
	}

}
