/*
 * Walks a brain's directory recursively and writes a zip entry for every directory and file it
 * finds. Each directory entry ends in '/' and comes before the entries for its contents. The
 * stream is closed in a finally block, so the zip file is closed also when copying fails.
 */
package rua.exp.rua04;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.welvano.tb.brains.Brain;

/**
 * Writes a brain's directory to a zip file; entries start with the directory name (e.g.
 * "b.test/examples.txt"), so unzipping gives the brain directory back.
 */
public class BrainZipper
{
  private final Brain brain;

  public BrainZipper(Brain brain)
  {
    this.brain = brain;
  }

  public void zipTo(File zipFile) throws IOException
  {
    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
    try
    {
      File dir = brain.getDir();
      addDir(out, dir, dir.getName() + "/");
    }
    finally
    {
      out.close();
    }
  }

  private void addDir(ZipOutputStream out, File dir, String path) throws IOException
  {
    out.putNextEntry(new ZipEntry(path));
    out.closeEntry();
    File[] files = dir.listFiles();
    // listFiles gives null when the path cannot be listed as a directory; then only the directory
    // entry is written.
    if (files == null) return;
    for (File f : files)
    {
      if (f.isDirectory())
        addDir(out, f, path + f.getName() + "/");
      else
      {
        out.putNextEntry(new ZipEntry(path + f.getName()));
        Files.copy(f.toPath(), out);
        out.closeEntry();
      }
    }
  }
}
