/*
 * Swing editor for Job records. init builds a scrollable form with a text field for the job class
 * and a checkbox for the dangerous flag. loadThing copies a tree's values into those widgets, and
 * getThing builds a new JobThing from their current contents. init must run before the other two,
 * because it creates the fields they use.
 */
package rua.exp.rua17;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Tree;

import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.welvano.tb.brains.DBThing;
import net.welvano.tb.tb02.MiniDB;

import prophecy.common.gui.Form;

import rua.exp.rua12.ThingEditor;

public class JobThingEditor extends ThingEditor
{
  private JTextField tfJobClass;
  private JCheckBox cbDangerous;

  @Override
  public void init(MiniDB db)
  {
    Form form = new Form();
    setLayout(new LetterLayout("F"));
    add("F", new JScrollPane(GUIUtil.withInset(form)));
    tfJobClass = new JTextField();
    form.addRow("Job class (Java class name)", tfJobClass);
    cbDangerous = new JCheckBox("Dangerous (ask for confirmation before running)");
    form.addRow("", cbDangerous);
  }

  @Override
  public void loadThing(Tree t)
  {
    JobThing job = new JobThing(t);
    tfJobClass.setText(job.getJobClass());
    cbDangerous.setSelected(job.isDangerous());
  }

  @Override
  public DBThing getThing()
  {
    // A new record is built on each call and the tree given to loadThing is not kept, so that
    // tree's other keys are not carried over into the result.
    JobThing job = new JobThing();
    job.setJobClass(tfJobClass.getText());
    job.setDangerous(cbDangerous.isSelected());
    return job;
  }

}
