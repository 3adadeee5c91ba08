/*
 * Attaches listeners to AWT components and turns each mouse or key event into a Lua table appended
 * to a shared list. The listeners keep filling that list, and getNewEvents swaps it out, so each
 * collected event is handed out once. Mouse events come only from the special focus component,
 * while key events come from it and, when given, from the input component too.
 */
package ma.ma01;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

/**
 * Utility for collecting Java events in Java/AWT components, and their conversion to Lua. <br>
 * The events are translated to Lua tables of the kind {eventName, prop1=value, prop2=value,...} and then stored. <br>
 * When getNewEvents() is called, the method returns the collected events and resets the event buffer.
 */
public class EventCollector {

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	List<LuaValue> events = new ArrayList<LuaValue>();

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public EventCollector(Component specialFocusComponent, Component inputComponent) {
		// mouse listeners
		MouseAdapter mouseAdapter = new MouseAdapter() {
			// MouseAdapter implements both the mouse and mouse-motion listener interfaces, so this
			// one instance serves both registrations below; clicks and wheel movement are not
			// overridden and so are not recorded.
			@Override public void mousePressed(MouseEvent e) { mouseEvent(e, "mousePressed"); }
			@Override public void mouseReleased(MouseEvent e) { mouseEvent(e, "mouseReleased"); }
			@Override public void mouseDragged(MouseEvent e) { mouseEvent(e, "mouseDragged"); }
			@Override public void mouseMoved(MouseEvent e) { mouseEvent(e, "mouseMoved"); }
			@Override public void mouseEntered(MouseEvent e) { mouseEvent(e, "mouseEntered"); }
			@Override public void mouseExited(MouseEvent e) { mouseEvent(e, "mouseExited"); }
		};
		specialFocusComponent.addMouseListener(mouseAdapter);
		specialFocusComponent.addMouseMotionListener(mouseAdapter);

		// key listeners
		KeyAdapter keyAdapter = new KeyAdapter() {
			@Override public void keyTyped(KeyEvent e) { keyEvent(e, "keyTyped"); }
			@Override public void keyPressed(KeyEvent e) { keyEvent(e, "keyPressed"); }
			@Override public void keyReleased(KeyEvent e) { keyEvent(e, "keyReleased"); }
		};
		// Keys are collected from the optional input component as well as from the special focus component.
		if (inputComponent != null) inputComponent.addKeyListener(keyAdapter);
		// The focus component always receives the key listener and must not be null, whereas a
		// null input component is simply skipped.
		specialFocusComponent.addKeyListener(keyAdapter);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	private void mouseEvent(MouseEvent e, String type) {
		LuaTable t = new LuaTable();
		// The event name sits at array index 1, so Lua code reads it as t[1], while every other
		// field is keyed by name.
		t.set(1, LuaValue.valueOf(type));
		t.set("x", e.getX());
		t.set("y", e.getY());
		// Motion, enter and exit events usually report button 0 (NOBUTTON), since no button
		// changed state.
		t.set("button", e.getButton());
		t.set("clickCount", e.getClickCount());
		// Both the legacy and the extended modifier masks are stored, so Lua code can test either
		// style.
		t.set("modifiers", e.getModifiers());
		t.set("modifiersEx", e.getModifiersEx());
		events.add(t);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	private void keyEvent(KeyEvent e, String type) {
		LuaTable t = new LuaTable();
		t.set(1, LuaValue.valueOf(type));
		// Stored as a one-character string; for pressed or released keys without a character it is
		// CHAR_UNDEFINED.
		t.set("keyChar", "" + e.getKeyChar());
		// Typed events report VK_UNDEFINED (0) here, so Lua code should read keyChar for typed
		// text.
		t.set("keyCode", e.getKeyCode());
		t.set("modifiers", e.getModifiers());
		t.set("modifiersEx", e.getModifiersEx());
		events.add(t);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

	public List<LuaValue> getNewEvents() {
		// Hands the current list to the caller and installs an empty one, so later events never
		// reach the returned list; with no events since the last call, an empty list comes back.
		List<LuaValue> events = this.events;
		this.events = new ArrayList<LuaValue>();
		return events;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------------------

}
