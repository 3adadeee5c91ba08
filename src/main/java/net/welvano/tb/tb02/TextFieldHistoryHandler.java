package net.welvano.tb.tb02;

import cytaren.util.Tree;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Saves and restores the history of items added to a combobox.
 */
public class TextFieldHistoryHandler {
    private final MiniDB db;
    private final JComboBox comboBox;
    private final String id;
    
    public TextFieldHistoryHandler(MiniDB db, JComboBox comboBox, String id) {
        this.db = db;
        this.comboBox = comboBox;
        this.id = id;

        comboBox.setEditable(true);
        
        // History lives under the key ("combobox items", id), with one nameless child per item,
        // most recent first.
        Tree t = db.get(new Tree("combobox items", id));
        reloadComboBoxItems(t);
    }

    private void reloadComboBoxItems(Tree t) {
        Vector<String> v = new Vector<String>();
        if(t != null) {
            for(Tree s : t.namelessChildren()) {
                v.add(s.getName());
            }
        }
        comboBox.setModel(new DefaultComboBoxModel(v));
    }

    public void save() {
        // Empty or null text is never added to history.
        String combotext = (String) comboBox.getEditor().getItem();
        if(combotext == null || combotext.length() == 0)
            return;
    
        Tree key = new Tree("combobox items", id);
        Tree t = db.get(key, new Tree());
        List<Tree> v = t.namelessChildren();
        // Let's bring past items to the front
        for(int i=0, n=v.size(); i<n; i++) {
            // At most one existing copy is moved, so history holds no duplicates as long as it
            // started without them.
            if(v.get(i).getName().equals(combotext)) {
                // Returning here also skips reloading the model.
                if(i == 0) return; // Already at the front, no need to report a change.
                t.remove(i);
                break;
            }
        }
        t.addUnquotedString(0, combotext);
        db.set(key, t);
    
        reloadComboBoxItems(t);
    }
    
    public static String getMostRecentItem(MiniDB db, String id) {
        // An empty tree stands in when no history was ever saved, so the result is null.
        Tree t = db.get(new Tree("combobox items", id), new Tree());
        return t.getString(0);
    }

}
