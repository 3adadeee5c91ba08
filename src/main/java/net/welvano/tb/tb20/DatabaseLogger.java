package net.welvano.tb.tb20;

import cytaren.util.Errors;
import cytaren.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/** 
   Keep a record of DB commands as prefixed text blocks appended to a log file.
   The file is reopened after each write.
   */
public class DatabaseLogger
{ private RandomAccessFile logFile;
  private File f;
  
  
  public DatabaseLogger(File f)
  { this.f= f;
    try
    { logFile= new RandomAccessFile(f, "rw");
    }
    catch (FileNotFoundException e)
    { throw new RuntimeException(e);
    }
  }
  
  public void logBlock(String prefix, String text)
  { text= StringUtil.addPrefixToLines(prefix, text) + "\n";
    try
    { logFile.seek(logFile.length());
      logFile.write(text.getBytes("UTF-8"));
      // Closing after each block pushes it to the file; reopening readies the next write.
      logFile.close();
      logFile= new RandomAccessFile(f, "rw");
    }
    catch (IOException e)
    { Errors.report(e);
    }
  }
  
  public void close()
  { if (logFile != null)
    { try
      { logFile.close();
        // null marks the logger closed, so a second close does nothing.
        logFile= null;
      } 
      catch (IOException e)
      { e.printStackTrace();
      }
    }
  }

}
