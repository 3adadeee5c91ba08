/*
 * Connects Text2GUI descriptions to runnable GUI code. The instance methods look up or add
 * DirectJava and TaskDesc entries in the database from T2GData. The static methods evaluate code
 * into a Renderable and wrap its component according to the requested placement.
 */
package net.welvano.tb.tb25;

import bsh.EvalError;
import bsh.Interpreter;

import eye.eye03.MiddleComponent;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;

import ma.ma01.DirectJava;

import net.welvano.tb.tb20.DatabaseAPI;
import net.welvano.tb.tb20.FloraUtil;

import prophecy.common.gui.CenteredLine;

public class T2GMiddleware {
  T2GData data;

  public T2GMiddleware(T2GData data) {
    this.data = data;
  }

  public String findTriggerable(String desc) {
    // Matches DirectJava entries whose for pointer equals desc, which is the link that ColorToJava
    // writes.
    return FloraUtil.searchForTypeAndPointer(data.db, "DirectJava", "for", desc);
  }


  public List<DatabaseAPI.ListEntry> findTriggerables(String desc) {
    return FloraUtil.searchForTypeAndPointer_all(data.db, "DirectJava", "for", desc, "tdp");
  }

  public String findTaskDescription(String contextDesc) {
    return FloraUtil.searchForTypeAndDesc(data.db, "TaskDesc", contextDesc);
  }

  public String saveTaskDescription(String contextDesc) {
    // New task descriptions start with stage metadata 1.
    return data.db.addWithMetaData("TaskDesc", contextDesc, "stage", "1");
  }

  public static JComponent makeComponentFromJava(String javaCode) {
    return (JComponent) DirectJava.javaEval(javaCode);
  }

  // Evaluates the code with BeanShell
  public static Renderable makeComponentFromJavaX(String javaCode) {
    try {
      Interpreter interpreter = new Interpreter();
      Object o = interpreter.eval(javaCode);
      Renderable renderable = new Renderable();
      // The component is taken from the evaluated value, else from the variable component, else
      // from x; a non-Component x makes the cast throw ClassCastException.
      if (o instanceof Component)
        renderable.component = (Component) o;
      else if (interpreter.get("component") instanceof Component)
        renderable.component = (Component) interpreter.get("component");
      else
        renderable.component = (Component) interpreter.get("x");
      if (renderable.component == null)
        throw new RuntimeException("No AWT component defined in code (use return, component= or x=)");
      Object placement = interpreter.get("placement");
      if (placement instanceof String)
        renderable.placement = (String) placement;
      return renderable;
    } catch (EvalError evalError) {
      // Wrapped so that callers need not declare EvalError.
      throw new RuntimeException(evalError);
    }
  }

  /**
   * A null or unrecognised placement returns the component unwrapped. center and middle put it in
   * a CenteredLine inside a MiddleComponent, and flat uses only the MiddleComponent. Matching is
   * case-sensitive, so Center falls through.
   */
  public static Component handlePlacement(Renderable renderable) {
    if (renderable.placement == null) return renderable.component;
    if (renderable.placement.equals("center") || renderable.placement.equals("middle"))
      return new MiddleComponent(new CenteredLine(renderable.component));
    if (renderable.placement.equals("flat"))
      return new MiddleComponent(renderable.component);
    return renderable.component;
  }
}
