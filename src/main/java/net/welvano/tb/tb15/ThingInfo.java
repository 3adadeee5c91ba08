package net.welvano.tb.tb15;

/**
Thing info structure: id, type, description and help.
 */
public class ThingInfo {

  public String id;
  public String type;
  public String desc;
  public String help;
  
  /**
   * Plain holder; nothing is checked, so any field may be null.
   */
  public ThingInfo(String id, String type, String desc, String help) {
    this.id = id;
    this.type = type;
    this.desc = desc;
    this.help = help;
  }

}
