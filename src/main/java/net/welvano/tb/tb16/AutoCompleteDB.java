package net.welvano.tb.tb16;

import java.util.List;

import javax.swing.JTextField;

import prophecy.common.ClassData;
import prophecy.common.PersistentTree;

/**
An AutoCompleteDB is a store of entries with the most recently added
entry in the front and no duplicates, kept in a PersistentTree.
*/
public class AutoCompleteDB implements IStaticAutoCompleteDB {

  /**
   * Static, so every instance shares one entry list; all access locks on it.
   */
  private static final ClassData classData = ClassData.get(AutoCompleteDB.class);

  @Override
  public List<String> getEntries() {
    synchronized(classData) {
      return classData.subTree("entries").getStringList();
      }
    }

  @Override
  public void addEntry(String entry) {
    synchronized(classData) {
      PersistentTree hist = classData.subTree("entries");
      int i=0;
      // Removes every copy of the entry; i-- then i++ rechecks the element that shifted into the
      // removed slot.
      while (i<hist.size()) {
        if (hist.get(i).nameIs(entry)) hist.remove(i--);
        i++;
        }
      // Newest entry goes to the front, e.g. [a, b, a] plus a gives [a, b].
      hist.add(0, entry);
      classData.save();
      }
    }

  public void installSimpleAutoComplete(JTextField field) {
    new SimpleAutoCompleter().addDB(this).installOn(field);
    }

  public void suckUp(JTextField field) {
    // Stores the field's current text even when it is empty.
    addEntry(field.getText());
    }
  }
