/*
 * Loads a JSON list of label and snippet pairs once, at construction, and turns it into a
 * right-click menu on a text component. Choosing an item runs that item's snippet through a Runner
 * over a fresh server connection, with the selected text as input. The selection is then replaced
 * with the result converted by LuaUtil.luaResultToString.
 */
package net.welvano.tb.tb24;

import cytaren.util.Errors;
import cytaren.util.PopupMenuHelper;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import net.welvano.tb.common.LuaUtil;
import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;

import org.json.JSONArray;

/**
 * Popup menus for text components, with code snippets loaded from the server
 */
public class TextPopups {
    /**
     * Parsed snippet list; it stays null when loading or parsing fails.
     */
    private JSONArray json;

    public TextPopups(int snippetID) {
        try {
            ServerConnection sc = ServerConnection.aServerConnection();
            String text = sc.loadSnippet(snippetID);
            json = new JSONArray(text);
        } catch (Throwable e) {
            // The failure is swallowed and json stays null, so addToTextArea installs no menu.
            Errors.silentException(e);
        }
    }

    public void addToTextArea(final JTextComponent textArea) {
        if (json != null)
            new PopupMenuHelper() {
                protected void fillMenu(JPopupMenu menu, Point p) {
                    // Each entry must be a two-element array, with the label at index 0 and the
                    // snippet at index 1.
                    for (int i = 0; i < json.length(); i++) {
                        JSONArray entry = json.getJSONArray(i);
                        final String label = entry.getString(0);
                        final String snippet = entry.getString(1);
                        // The selection is read while the menu is filled, so a click uses the
                        // selection from that moment.
                        final String input = textArea.getSelectedText();
                        menu.add(new JMenuItem(new AbstractAction(label) {
                            public void actionPerformed(ActionEvent e) {
                                try {
                                    String result = LuaUtil.luaResultToString(new Runner(snippet, input, ServerConnection.aServerConnection()).doIt());
                                    // A null result leaves the text unchanged.
                                    if (result != null) {
                                        textArea.replaceSelection(result);
                                    }
                                } catch (Throwable e1) {
                                    Errors.report(e1);
                                }
                            }
                        }));
                    }
                }
            }.install(textArea);
    }
}
