/*
 * Measures how alike files are by compression. The extra gzip bytes needed when a file is appended
 * after the main file show how much it adds beyond what the main file already holds. main compares
 * one file with two similar files and a different one, then repeats the last pair in reverse
 * order.
 */
package rua.exp.rua17;

import cytaren.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Tests the possibilities for zip based binary diffs (similarity).
 */
public class ZipBasedDiffTest
{

  public static void main(String[] args) throws IOException
  {
    File dir = new File("testdata");
    File main = new File(dir, "tedit-31-08.java");
    File similar1 = new File(dir, "tedit-30-08.java");
    File similar2 = new File(dir, "tedit-27-08.java");
    File different = new File(dir, "tedit-27-08-old.java");

    diff(main, similar1);
    diff(main, similar2);
    diff(main, different);
    diff(different, main);
  }

  private static int compress(byte[]... programs) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    GZIPOutputStream gzipOut = new GZIPOutputStream(out);
    for (byte[] program : programs)
      gzipOut.write(program);
    // Closing finishes the deflate stream and writes the gzip trailer; reading the size before
    // this would count only part of the output.
    gzipOut.close();
    return out.size();
  }

  private static void diff(File main, File another) throws IOException
  {
    byte[] mainBin = FileUtil.loadBinaryFile(main);
    byte[] secondBin = FileUtil.loadBinaryFile(another);
    int mainZipSize = compress(mainBin);
    // For example, if main alone compresses to 3,000 bytes and both files together to 3,400, the
    // printed diff is 400. A close copy of main gives a small value.
    int diff = compress(mainBin, secondBin) - mainZipSize;
    System.out.println(another.getPath() + ": " + mainZipSize + " -> " + diff);
  }

}
