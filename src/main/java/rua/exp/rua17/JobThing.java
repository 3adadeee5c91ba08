/*
 * Job record backed by a tree, with typed accessors for a job class name and a dangerous flag kept
 * under the jobClass and dangerous keys of the inherited tree.
 */
package rua.exp.rua17;

import cytaren.util.Tree;

import net.welvano.tb.brains.DBThing;

public class JobThing extends DBThing
{
  public final static String TYPE = "Job";

  public JobThing(Tree tree)
  {
    super(tree);
  }

  public JobThing()
  {
    super(TYPE);
  }

  public String getJobClass()
  {
    // An empty string is passed as the fallback for a record with no jobClass key.
    return tree.getString("jobClass", "");
  }

  public void setJobClass(String jobClass)
  {
    tree.setString("jobClass", jobClass);
  }

  public void setDangerous(boolean dangerous)
  {
    tree.setBool("dangerous", dangerous);
  }

  public boolean isDangerous()
  {
    return tree.getBool("dangerous");
  }
  
}
