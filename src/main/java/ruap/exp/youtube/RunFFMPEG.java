package ruap.exp.youtube;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs ffmpeg (the bundled one on Windows) to convert test.flv into a 128k MP3 and echoes its diagnostic output.
 */
public class RunFFMPEG {

  public static void main(String[] args) throws IOException, InterruptedException {
    // Windows runs the bundled native\ffmpeg, elsewhere the ffmpeg on the PATH.
    boolean windows = System.getProperty("os.name").indexOf("Windows") >= 0;
    Process proc = Runtime.getRuntime().exec((windows ? "native\\" : "") + "ffmpeg -i test.flv -ab 128k -y test.mp3");

    // ffmpeg writes its progress to stderr, so that stream is the one read and echoed.
    InputStream in = proc.getErrorStream();
    DataInputStream din = new DataInputStream(in);
    while(true){
      String str = din.readLine();
      if(str == null)
        break;
      System.out.println("> " + str);
    }
    // Reading stderr until it closes comes before the wait, so the child cannot stall on a full
    // pipe.
    System.out.println("done");
    proc.waitFor();
  }

}
