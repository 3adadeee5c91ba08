/*
 * Opens the home page address in the default browser and reports it through the env's message.
 */
package rua.exp.rua01.miscmodules;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

import rua.exp.rua01.Action;
import rua.exp.rua01.ActionEnv;

import ruap.Main;

public class AHomepage extends Action{
	public AHomepage() {
		super("Visit the R:U:A:P home page");
	};
	
	public void run(ActionEnv e) {
		try {
			Desktop.getDesktop().browse(new URI(Main.homepageURL));
			e.message(Main.homepageURL + " opened in browser");
		} catch (Throwable ee) {
			ee.printStackTrace();
			JOptionPane.showMessageDialog(null, "Could not start browser. You might try it manually: " + Main.homepageURL);
		}
	};
};
