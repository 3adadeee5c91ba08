/*
 * Turns a description's text into a Color constant by reflection. It then stores a DirectJava
 * entry whose code builds an opaque label in that colour, linked back to the description through a
 * for pointer.
 */
package net.welvano.tb.tb25;

import java.awt.Color;
import java.lang.reflect.Field;

import net.welvano.tb.tb20.DatabaseClient;

/**
 * Makes a component with the background color named by the description.
 */
public class ColorToJava implements TextToGUISolver {
  @Override public String solve(DatabaseClient db, String desc) {
    String colorName = db.getDesc(desc);
    Field f;
    try {
      f = Color.class.getField(colorName);
    } catch (NoSuchFieldException e) {
      return null;
    }
    // getField also finds int constants that Color inherits from Transparency, such as OPAQUE;
    // this check rejects them and returns null, as for unknown names.
    if (!f.getType().equals(Color.class)) return null;
    return db.add("DirectJava",
        "import javax.swing.*; import java.awt.*;\n\n" +
            "JComponent component = new JLabel();\n" +
            "component.setBackground(Color." + f.getName() + ");\n" +
            "component.setOpaque(true);\n" +
            "return component;", "for", desc);
  }
}
