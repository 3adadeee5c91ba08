/*
 * Swing panel that lists a brain's things in a table, filtered by type, with buttons to create,
 * edit, edit as a raw tree, delete and run them. Each of those changes goes through the Brain,
 * then calls reload() to fetch the list again and fires changeTrigger so outside listeners can
 * react. reload() rebuilds both the table and the type combo box from the same list. The combo's
 * item listener calls reload() in turn, and the inReload flag cuts that loop short. The Run button
 * is added to or removed from the button panel on each selection change and is present only while
 * a job thing is selected.
 */
package rua.exp.rua12;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Line;
import cytaren.util.ObjectUtil;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.brainmanager.TableDependentButton;
import net.welvano.tb.brains.Brain;
import net.welvano.tb.brains.DBThing;
import net.welvano.tb.brains.Job;
import net.welvano.tb.common.LogFrame;
import net.welvano.tb.common.TinyBrainGeneral;
import net.welvano.tb.tb02.MiniDB;

import rua.exp.rua17.JobThing;
import rua.exp.rua17.JobThingEditor;

public class ThingsPanel extends JPanel
{
  ThingsTable         table;
  private Brain       brain;
  /**
   * Fired after each add, edit or delete, and only after reload(), so listeners see the refreshed
   * table.
   */
  public Trigger      changeTrigger = new Trigger();
  private MiniDB      miniDB;
  private JComboBox   cbType;
  /**
   * Null means no filtering; the ALL entry in the combo is mapped to null and never stored here.
   */
  private String      typeFilter;
  /**
   * Guards against re-entry: reload() replaces the combo's model and selection, which fires
   * itemStateChanged, which could call reload() again.
   */
  private boolean     inReload;
  public static final String ALL = "<all>";

  public ThingsPanel(final MiniDB db, Brain brain)
  {
    miniDB = db;
    this.brain = brain;
    setLayout(new LetterLayout("FFF", "TTB", "TTB").setBorder(10));
    cbType = new JComboBox();
    add("F", new Line(new JLabel("Filter:"), cbType));
    table = new ThingsTable(db);
    add("T", new JScrollPane(table));
    // Final because the selection listener below adds btnRun to and removes it from this panel.
    final JPanel p = new JPanel(LetterLayout.stalactite());
    JButton b;
    b = new JButton(new AbstractAction("New thing...")
    {
      public void actionPerformed(ActionEvent e)
      {
        final NewThingDialog d = new NewThingDialog(db);
        // Runs only when the dialog signals save: it stores the tree, closes the dialog, then
        // reloads before firing changeTrigger.
        d.saveTrigger.addListener(new Runnable()
        {
          public void run()
          {
            Tree t = d.getTree();
            ThingsPanel.this.brain.addThing(t);
            d.dispose();
            reload();
            changeTrigger.trigger();
          }
        });
        d.setVisible(true);
        d.focus();
      }
    });
    b.setToolTipText("Create a new thing");
    p.add(b);
    // Enablement follows the table selection, and extraConditionsMet also requires an editor for
    // the selected thing's type.
    b = new TableDependentButton(table, new AbstractAction("Edit...")
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          final Tree oldTree = table.getSelectedItem();
          if (oldTree == null) return;
          ThingEditor tEd = getThingEditor(table.getSelectedItem());
          if (tEd == null) return;
          tEd.init(db);
          DBThing dt = new DBThing(oldTree);
          // The id is captured before the dialog opens, so saving replaces that thing even if the
          // table selection changes meanwhile.
          final int id = dt.getID();
          final ThingEditorDialog d = new ThingEditorDialog(db, tEd, oldTree,
              dt.getType());
          d.saveTrigger.addListener(new Runnable()
          {
            public void run()
            {
              DBThing newThing = d.getThing();
              ThingsPanel.this.brain.setThing(id, newThing);
              d.dispose();
              reload();
              changeTrigger.trigger();
            }
          });
          d.show_();
        }
        catch (Throwable e2)
        {
          Errors.add(e2);
        }
      }
    })
    {
      public boolean extraConditionsMet()
      {
        return getThingEditor(table.getSelectedItem()) != null;
      }
    };
    b.setToolTipText("Edit this thing");
    p.add(b);
    b = new TableDependentButton(table, new AbstractAction("Edit tree...")
    {
      public void actionPerformed(ActionEvent e)
      {
        final Tree oldTree = table.getSelectedItem();
        if (oldTree == null) return;
        DBThing dt = new DBThing(oldTree);
        final int id = dt.getID();
        // Titled by id, e.g. "Thing 42"; the dialog enables Save only while its text parses as a
        // Tree.
        final TreeDialog d = new TreeDialog(db, "Thing " + id, oldTree);
        d.saveTrigger.addListener(new Runnable()
        {
          public void run()
          {
            Tree newTree = d.getTree();
            ThingsPanel.this.brain.setThing(id, newTree);
            d.dispose();
            reload();
            changeTrigger.trigger();
          }
        });
        d.setVisible(true);
        d.focus();
      }
    });
    b.setToolTipText("Edit thing's tree representation");
    p.add(b);
    b = new TableDependentButton(table, new AbstractAction("Delete...")
    {
      public void actionPerformed(ActionEvent e)
      {
        Tree oldTree = table.getSelectedItem();
        if (oldTree == null) return;
        DBThing dt = new DBThing(oldTree);
        int id = dt.getID();
        // Removes by id at once and refreshes; there is no confirmation step here.
        ThingsPanel.this.brain.removeThing(id);
        reload();
        changeTrigger.trigger();
      }
    });
    b.setToolTipText("Delete this thing");
    p.add(b);

    // Not added to p here; the selection listener adds it only while a job thing is selected.
    final JButton btnRun = new JButton(new AbstractAction("Run")
    {
      public void actionPerformed(ActionEvent e)
      {
        runJob();
      }
    });
    btnRun.setToolTipText("Run selected job");

    table.getSelectionModel().addListSelectionListener(
        new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent e)
          {
            Tree t = table.getSelectedItem();
            // A cleared selection also removes the button.
            if (t != null && new DBThing(t).typeIs(JobThing.TYPE))
              p.add(btnRun);
            else
              p.remove(btnRun);
            // Needed because a component is added or removed after the panel is laid out.
            GUIUtil.revalidateAndRepaint(p);
          }
        });

    add("B", p);
    cbType.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        String s = (String) cbType.getSelectedItem();
        if (ObjectUtil.equals(s, ALL)) s = null;
        // Reloads only on a real change, since itemStateChanged fires for deselection and
        // selection alike, and again when reload() restores the selection.
        if (!ObjectUtil.equals(typeFilter, s))
        {
          typeFilter = s;
          reload();
        }
      }
    });
  }

  private void runJob()
  {
    // Reached only while Run is visible, which requires a selected job thing.
    JobThing jt = new JobThing(table.getSelectedItem());
    runJobWithLogFrame(jt);
  }

  public void runJobWithLogFrame(JobThing jt)
  {
    // Dangerous jobs run only on an explicit Yes; No, Cancel or closing the dialog abort. Other
    // jobs run without asking.
    if (jt.isDangerous()
        && JOptionPane.showConfirmDialog(ThingsPanel.this, "Really run job \""
            + jt.getComment() + "\"?") != JOptionPane.YES_OPTION) return;

    // The log frame is shown before the job starts so its output lands there.
    LogFrame lf = new LogFrame(miniDB);
    TinyBrainGeneral.show(lf);
    try
    {
      // The job class is loaded by name from the thing and built with its no-argument constructor;
      // a missing class or a class that is not a Job ends up in the catch below.
      Job job = (Job) Class.forName(jt.getJobClass()).newInstance();
      job.setPrinter(lf.getLogView());
      brain.run(job);
    }
    catch (Throwable e)
    {
      // Failures are written into the log frame and recorded silently rather than shown in a
      // dialog.
      lf.println(e.toString());
      Errors.silentException(e);
    }
    finally
    {
      // Marks the log as finished whether the job succeeded or failed.
      lf.done();
    }
  }

  /**
   * Jobs are edited with a JobThingEditor; other types have no editor, so "Edit..." stays disabled.
   */
  private ThingEditor getThingEditor(Tree t)
  {
    if (new DBThing(t).typeIs(JobThing.TYPE)) return new JobThingEditor();
    return null;
  }

  /**
   * Fetches all things, not just the filtered ones, so the combo still offers every type while a
   * filter is active.
   */
  public void reload()
  {
    if (inReload) return;
    inReload = true;
    try
    {
      List tAll = brain.getThings();
      table.setList(filterByType(tAll, typeFilter));
      Vector items = new Vector();
      items.add(ALL);
      items.addAll(collectTypes(tAll));
      cbType.setModel(new DefaultComboBoxModel(items));
      cbType.setSelectedItem(typeFilter == null ? ALL : typeFilter);
      GUIUtil.fixComboBoxWidth(cbType);
    }
    finally
    {
      // Reset in finally so that an exception cannot block all later reloads.
      inReload = false;
    }
  }

  private List<Tree> filterByType(List<Tree> l, String typeFilter)
  {
    // With no filter the brain's own list instance is passed through, not a copy.
    if (typeFilter == null) return l;
    List<Tree> tOut = new ArrayList();
    for (Tree t : l)
      if (new DBThing(t).typeIs(typeFilter)) tOut.add(t);
    return tOut;
  }

  private Set<String> collectTypes(List<Tree> l)
  {
    // TreeSet yields sorted, distinct types: things typed job, note, job give the combo items
    // <all>, job, note.
    Set<String> s = new TreeSet();
    for (Tree t : l)
    {
      String type = new DBThing(t).getType();
      // Null types are skipped, since a naturally ordered TreeSet rejects null.
      if (type != null) s.add(type);
    }
    return s;
  }

  public void setBrain(Brain brain)
  {
    // Swaps the data source and refreshes immediately; the current type filter is kept.
    this.brain = brain;
    reload();
  }
}
