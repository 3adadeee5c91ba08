package ruap.exp.youtube;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the bundled ffmpeg to convert test.flv into a 128k MP3 and echoes its diagnostic output.
 */
public class RunFFMPEG {

  public static void main(String[] args) throws IOException, InterruptedException {
    Process proc = Runtime.getRuntime().exec("native\\ffmpeg -i test.flv -ab 128k -y test.mp3");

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
