/*
 * Pairs a command with a menu description, taking an ampersand-marked mnemonic out of the
 * description.
 */
package rua.exp.rua16;

public class FileAssociation
{
  private final String    command;
  private final String    desc;
  private Character       mnemonic;

  public FileAssociation(String command, String desc)
  {
    this.command = command;
    // Only the first '&' picks the mnemonic, but every '&' is stripped: "A&B&C" gives desc "ABC"
    // and mnemonic 'B'. No '&', or one at the end, leaves desc unchanged and mnemonic null.
    int i = desc.indexOf('&');
    if (i < 0 || i + 1 >= desc.length())
      this.desc = desc;
    else
    {
      this.desc = desc.replace("&", "");
      mnemonic = Character.valueOf(desc.charAt(i + 1));
    }
  }

  public String getCommand()
  {
    return command;
  }

  public String getDesc()
  {
    return desc;
  }

  public Character getMnemonic()
  {
    return mnemonic;
  }
}
