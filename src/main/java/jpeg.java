/*
 * Renders sandboxed Lua code to a JPEG file. Each argument is read as the -o option, a snippet ID,
 * a Lua file or inline Lua code, and the last source given wins. A Runner executes the code
 * through a server connection, and ImageFromLua turns the runner's sandbox into the image that
 * ImageIO writes.
 */
import cytaren.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.welvano.tb.remote.Runner;
import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.SnippetUtil;
import net.welvano.tb.tb12.ImageFromLua;

public class jpeg {

    public final static String defaultOutputFile = "TinyBrain.jpeg";

    public static void main(String[] args) throws IOException {

        String code = null;

        String outputFile = defaultOutputFile;

        // "-o" consumes the following argument as the file name, so the index is advanced past it.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equals("-o")) {
                outputFile = args[++i];
            }
            else if (SnippetUtil.isSnippetID(arg)) {
                code = String.valueOf(SnippetUtil.parseSnippetID(arg));
            }
            else if (new File(arg).isFile()) {
                // Files and plain text both become "!lua:"-prefixed code, e.g. the argument
                // print(1) becomes "!lua:print(1)", while snippet IDs go in as bare numbers.
                code = "!lua:" + FileUtil.loadTextFile(arg);
            }
            else {
                code = "!lua:" + arg;
            }
        }

        // With no source argument only the help text is printed and no file is written.
        if (code == null) {
            System.out.println("Syntax: jpeg [-o <outputfile>] "
                    + "(<smippet id>|<lua file>|<lua code>)");
            System.out.println();
            System.out.println("Makes a .jpeg image from sandboxed Lua code.");
            System.out.println();
            System.out.println("Without -o, output goes to: "
                    + defaultOutputFile);

            return;
        }

        System.out.println("Writing " + outputFile + "...");

        ServerConnection sc = new ServerConnection();
        sc.setLightVerbose(true);

        Runner runner = new Runner(code, sc);

        runner.doIt();

        // try-with-resources closes the stream even when encoding fails.
        try (FileOutputStream fos = new FileOutputStream(outputFile)) {

            ImageIO.write(ImageFromLua.convert(runner.getSandbox()).getBufferedImage(),
                    "jpeg", fos);
        }

        System.out.println("Done! (File size: " + new File(outputFile).length() + " bytes)");

    }
}
