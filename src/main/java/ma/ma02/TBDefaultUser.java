package ma.ma02;

import javax.swing.JOptionPane;

import prophecy.common.ClassData;

public class TBDefaultUser {
  
  // Ask for the user name if it is not stored in ClassData yet; store it only if it's not null
  public static String getInAWTContext() {
    ClassData cd= ClassData.get(TBDefaultUser.class);
    String name= cd.getString("name");
    // Asks only when no name is stored yet; a stored name is returned without prompting.
    if (name==null) {
      name= askUserNameAWT(name);
      // A cancelled prompt stores nothing, so the next call asks again.
      if (name!=null) {
        cd.setString("name", name);
        cd.save();
      }
    }
    return name;
  } //end of getInAWTContext()
  
  public static String askUserNameAWT(String defaultValue) {
    return JOptionPane.showInputDialog(
        "Please enter your TinyBrain.de user name", defaultValue);
  } //end of askUserNameAWT()
  
} //end of class TBDefaultUser
