package eye.eye03;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/** Shows a component in the vertical middle at its preferred height, stretched to the full width.
  */

public class MiddleComponent extends JPanel
{
	public MiddleComponent(Component component)
	{
		// With one cell and no vertical weight, GridBagLayout centers the cell vertically at its
		// preferred height.
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		// weightx 1 gives the cell all spare width, and fill HORIZONTAL stretches the component
		// across it.
		c.weightx = 1;
		add(component, c);
	}
}
