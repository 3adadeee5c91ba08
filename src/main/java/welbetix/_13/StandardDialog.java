package welbetix._13;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import cytaren.util.GUIUtil;

/**
 * A dialog of a usual size in the middle of the screen; subclasses put their content into mainPanel. The panel
 * leaves a margin and is transparent, so the content pane's background shows around the content.
 */
public class StandardDialog extends JDialog {
	protected JPanel mainPanel = new JPanel(new BorderLayout());

	public StandardDialog() {
		// Closing disposes the dialog instead of only hiding it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		mainPanel.setOpaque(false);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel);
		setSize(600, 450);
		// After setSize, so centring uses the final size.
		GUIUtil.centerOnScreen(this);
	}
}
