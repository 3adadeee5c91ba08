/*
 * Reads the whole file named by args[0] into an in-memory list, then handles one console command
 * per line. Edits change only the list, and the file is overwritten from it only on w, so quitting
 * drops unsaved edits.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/** tedit (old) - a line editor for the console: p prints, a appends, d N deletes, w writes, q quits. */
public class tedit {
  public static void main(String[] args) throws Exception {
    List<String> lines = new ArrayList<String>();
    BufferedReader in = new BufferedReader(new FileReader(args[0]));
    for (String l; (l = in.readLine()) != null;) lines.add(l);
    in.close();
    BufferedReader con = new BufferedReader(new InputStreamReader(System.in));
    while (true) {
      System.out.print("> ");
      String cmd = con.readLine();
      // readLine gives null at the end of input, which quits the same way q does.
      if (cmd == null || cmd.equals("q")) break;
      // p numbers the lines from 1, the same numbering that d N takes, so d 1 removes the first
      // line.
      if (cmd.equals("p"))
        for (int i = 0; i < lines.size(); i++) System.out.println((i + 1) + " " + lines.get(i));
      else if (cmd.startsWith("a "))
        lines.add(cmd.substring(2));
      else if (cmd.startsWith("d "))
        lines.remove(Integer.parseInt(cmd.substring(2).trim()) - 1);
      else if (cmd.equals("w")) {
        PrintWriter out = new PrintWriter(new FileWriter(args[0]));
        for (String l : lines) out.println(l);
        out.close();
        System.out.println(lines.size() + " lines written");
      } else
        System.out.println("?");
    }
  }
}
