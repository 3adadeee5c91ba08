/*
 * Manual check that DirectJava can evaluate a snippet returning a green opaque label, and that the
 * result can be shown as a surface.
 */
package net.welvano.tb.tb25;

import javax.swing.JComponent;

import ma.ma01.DirectJava;

import prophecy.common.Prophecy;
import prophecy.common.SurfaceUtil;

public class DirectJavaGUITest {
  public static void main(String[] args) {
    Prophecy.init();
    // The cast assumes the snippet's return value is a JComponent.
    SurfaceUtil.show("A surface", (JComponent) DirectJava.javaEval("" +
        "    import javax.swing.*; import java.awt.*;\n" +
        "    JComponent component = new JLabel();\n" +
        "    component.setBackground(Color.green);\n" +
        "    component.setOpaque(true);\n" +
        "    return component;"));
  }
}
