/*
 * Builds a menu of launcher actions that start the Brain Manager or the Personal Learning
 * Assistant by calling their main methods with no arguments. addAppsMenu places that menu at the
 * right end of a given menu bar.
 */
package net.welvano.tb.brainmanager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import rua.exp.rua02.PLA;

public class TinyBrainMenus {
	public static JMenu makeAppsMenu() {
		List<AbstractAction> actions = getApps();
		JMenu appsMenu = new JMenu(" TinyBrain Apps "); 
		for (Action action : actions) {
			appsMenu.add(new JMenuItem(action));
		}
		return appsMenu;
	}

	public static List<AbstractAction> getApps() { 
		// The prefix is empty, so each label is the application name alone.
		String prefix = "";
		List<AbstractAction> actions = new ArrayList();
		actions.add(new AbstractAction(prefix + "Brain Manager") {

			public void actionPerformed(ActionEvent event) {
				BrainManagerApp.main(new String[0]);
			}
		});
		actions.add(new AbstractAction(prefix + "Personal Learning Assistant") {

			public void actionPerformed(ActionEvent event) {
				PLA.main(new String[0]);
			}
		});
		return actions;
	}

	public static void addAppsMenu(JMenuBar menuBar) {
		JMenu appsMenu = makeAppsMenu();
		if (appsMenu != null) {
			// Glue added before the menu pushes it past the other menus to the right edge of the
			// bar.
			menuBar.add(Box.createHorizontalGlue());
			menuBar.add(appsMenu);
		}
	}
}
