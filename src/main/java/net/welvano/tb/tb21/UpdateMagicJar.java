/*
 * Downloads magic.jar from a fixed update URL into the working directory, then puts it in place of
 * the existing jar.
 */
package net.welvano.tb.tb21;

import cytaren.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UpdateMagicJar {
    public static void main(String[] args) throws IOException {
        File magic=new File("magic.jar");
        System.out.println("Downloading latest magic to current directory ("+magic.getAbsolutePath()+")");
        URL url=new URL("http://updates.example:8080/webstart/magic.jar");
        InputStream in=url.openConnection().getInputStream();
        // The download goes to a separate .new file first, so an interrupted copy leaves the
        // current jar untouched.
        File magicNew=new File(magic+".new");
        try (in; FileOutputStream out=new FileOutputStream(magicNew)) {
            StreamUtil.copy(in, out);
        }
        magic.delete();
        magicNew.renameTo(magic);
        System.out.println("Done!");
        System.out.println("magic.jar size: "+magic.length());
    }
}
