package rua.exp.rua17;

import cytaren.util.StringUtil;

import java.io.IOException;
import java.io.RandomAccessFile;

public class YTTest
{
  public static void main(String[] args) throws IOException
  {
    // Opened read-only; the loop below only seeks and reads.
    RandomAccessFile raf = new RandomAccessFile("C:\\Users\\someuser\\Videos\\[S1][P2] Deponia buggy.mp4", "r");
    long size = raf.length();
    System.out.println("Size: " + size);
    // dump the first 64 bytes of every megabyte of the file
    final int frameSize = 64;
    // Stopping while p + 64 <= size keeps readFully from running past the end. For example, a
    // 3,000,000-byte file is read at 0, 1048576 and 2097152, and a file under 64 bytes prints only
    // its size.
    for (long p = 0; p + frameSize <= size; p += 1L << 20)
    {
      byte[] fr = new byte[frameSize];
      raf.seek(p);
      raf.readFully(fr);
      System.out.println(p + ": " + StringUtil.bytesToHex(fr));
    }
    raf.close();
  }

}
