/*
 * Gives an editable combo box a history of entered strings, stored in a MiniDB under a key tree
 * built from the id. Each entry is a nameless child whose name is the string, newest first. The
 * constructor loads these entries into the combo box model, and save moves or adds the current
 * editor text to the front, stores the tree and reloads the model.
 */
package rua.exp.rua02;

import cytaren.util.Tree;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import net.welvano.tb.tb02.MiniDB;

public class TextFieldHistoryHandler {
    private final MiniDB db;
    private final JComboBox comboBox;
    private final String id;

    public TextFieldHistoryHandler(MiniDB db, JComboBox comboBox, String id) {
        this.db = db;
        this.comboBox = comboBox;
        this.id = id;

        comboBox.setEditable(true);

        // The stored tree may be absent, in which case reloadComboBoxItems builds an empty model.
        Tree tree = db.get(new Tree("combobox items", id));
        reloadComboBoxItems(tree);
    }

    private void reloadComboBoxItems(Tree tree) {
        Vector items = new Vector();
        if (tree != null) {
            for (Tree t0 : tree.namelessChildren()) {
                items.add(t0.getName());
            }
        }
        comboBox.setModel(new DefaultComboBoxModel(items));
    }

    public void save() {
        String item = (String) comboBox.getEditor().getItem();
        // Empty or null editor text is not recorded.
        if (item == null || item.length() == 0) return;
        Tree key = new Tree("combobox items", id);
        Tree tree = db.get(key, new Tree());
        List<Tree> items = tree.namelessChildren();
        for (int i = 0, itemSize = items.size(); i < itemSize; i++) {
            Tree item0 = items.get(i);
            if (item0.getName().equals(item)) {
                // An entry that is already first needs no change, so nothing is written; otherwise
                // it is removed and re-added at the front, so with history b, a, saving a gives a,
                // b.
                if (i == 0) {
                    return;
                } else {
                    tree.remove(i);
                    break;
                }
            }
        }
        tree.addUnquotedString(0, item);
        db.set(key, tree);
        reloadComboBoxItems(tree);
    }

    /**
     * Returns the first, most recently saved, entry for this id, or null if none was saved.
     */
    public static String getMostRecentItem(MiniDB db, String id) {
        return db.get(new Tree("combobox items", id), new Tree()).getString(0);
    }
}
