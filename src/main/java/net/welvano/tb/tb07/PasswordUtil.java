/*
 * Looks up a password by id, first in the relative path "passwords" and then in a "passwords" file
 * under the user's home directory. If neither has it, the user is asked at the console or in a
 * dialog. Each file is read as a Tree whose nameless children pair an id with a password, and the
 * first child matching the id wins. Read errors are printed and count as not found, so the
 * interactive fallback still runs.
 */
package net.welvano.tb.tb07;

import cytaren.util.Tree;
import cytaren.util.TreeUtil;

import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.PasswordDialog;

public class PasswordUtil {
  /* Returns null when failed to get password from the environment */
  public static char[] readPasswordFromFileOrConsole(String id) {
    char[] result;

    result = readPasswordFromFile(id);
    if (result == null) {
      System.out.print("Password: ");
      result = readPasswordFromConsole();
    }
    return result;
  }
  /* Returns null when failed to get password from the environment */
  public static char[] readPasswordFromFile(String id) {
    char[] result;

    result = null;
    try {
      result = readPasswordsFile(id, "passwords");
      if (result == null) {
        // Tried only when the first file gave no match or could not be read as a tree.
        result = readPasswordsFile(id, new File(System.getProperty("user.home"), "/passwords").getPath());
      }
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println("Could not properly read passwords file");
    }
    return result;
  }
  private static char[] readPasswordsFile(String id, String path) throws IOException {
    Tree pwds;

    pwds = TreeUtil.fromFile(path);
    if (pwds != null) {
      for (Tree child : pwds.namelessChildren()) {
        // Children without a second string are skipped before the id is compared, so an entry with
        // only an id never matches.
        if (child.getString(1) != null) {
          // The search stops at the first matching child, so later duplicates of an id are
          // ignored.
          if (child.getString(0).equals(id)) {
            return child.getString(1).toCharArray();
          }
        }
      }
    }
    return null;
  }
  public static char[] readPasswordFromConsole() {
    /* Without a console, the password is read as a plain line from stdin. */
    Console console = System.console();
    if (console != null) {
      return console.readPassword();
    } else {
      return new Scanner(System.in).nextLine().toCharArray();
    }
  }
  
  public static char[] readPasswordFromFileOrAWT(String purpose) {
    char[] result;
    
    result = readPasswordFromFile(purpose);
    if (result == null) {
      // This fallback opens a modal-style dialog with an empty default and uses whatever it
      // returns as the password.
      PasswordDialog pd = new PasswordDialog(new MiniDB(), null, "Please enter password for " + purpose, "");
      pd.setVisible(true);
      result = pd.getResult().toCharArray();
    }
    return result;
  }
}
