package net.welvano.tb.tb21;

import cytaren.util.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipFile;

public class UpdateMagicJar {
    public static void main(String[] args) throws IOException {
        File magic=new File("magic.jar");
        System.out.println("Downloading latest magic to current directory ("+magic.getAbsolutePath()+")");
        URL url=new URL("http://updates.example:8080/webstart/magic.jar");
        InputStream in=url.openConnection().getInputStream();
        File magicNew=new File(magic+".new");
        FileOutputStream out=new FileOutputStream(magicNew);
        StreamUtil.copy(in, out);
        out.close();
        new ZipFile(magicNew).close(); // throws unless the download is a complete jar
        Files.move(magicNew.toPath(), magic.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("Done!");
        System.out.println("magic.jar size: "+magic.length());
    }
}
