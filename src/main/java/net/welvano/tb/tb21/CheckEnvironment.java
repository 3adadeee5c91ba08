package net.welvano.tb.tb21;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import net.welvano.tb.Version;
import net.welvano.tb.tb18.StartJava;

import prophecy.common.MemoryDir;

/** Finds the Java runtime and magic.jar the way StartJava does and reports what it found. */
public class CheckEnvironment {
    public static class MagicJar {
        public File file;
        /** Version.timestamp inside the jar; null if it can't be read. */
        public String version;
    }

    /** null when no magic.jar is found */
    public MagicJar magicJar;
    public File javaRuntime;
    /**
     * The messages that explain why magicJar or javaRuntime is null, or why the version is
     * unknown.
     */
    private String magicJarProblem, javaRuntimeProblem;

    public static void main(String[] args) {
        CheckEnvironment env = new CheckEnvironment();
        env.checkIt();
        System.out.println(env.makeReport() + "\n\nDetails\n-------\n\n" + env.getDetails());
    }

    /** StartJava's find methods throw when nothing is found; here that leaves the field null. */
    public void checkIt() {
        // Reset so a repeated checkIt doesn't keep an earlier result.
        magicJar = null;
        magicJarProblem = null;
        try {
            MagicJar jar = new MagicJar();
            jar.file = StartJava.findMagicJar();
            // readVersion doesn't throw. A jar with no readable version still counts as found,
            // with version null.
            jar.version = readVersion(jar.file);
            // Set only after both steps, so an exception from findMagicJar leaves magicJar null.
            magicJar = jar;
        } catch (RuntimeException e) {
            magicJarProblem = e.getMessage();
        }
        javaRuntime = null;
        try {
            javaRuntime = StartJava.findJavaRuntime();
        } catch (RuntimeException e) {
            javaRuntimeProblem = e.getMessage();
        }
    }

    /** Loads the jar's own Version class, apart from the running one. */
    private String readVersion(File jar) {
        // A null parent leaves out the running program's classes, so loadClass finds the Version
        // inside the jar. Closing the loader releases the jar.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
            return (String) loader.loadClass("net.welvano.tb.Version").getField("timestamp").get(null);
        } catch (Exception | LinkageError e) {
            // makeReport shows this next to "unknown".
            magicJarProblem = "no version in " + jar + ": " + e;
            return null;
        }
    }

    public String makeReport() {
        // Example: "Java runtime: NOT FOUND (message)" when findJavaRuntime threw.
        String report = "Java runtime: " + (javaRuntime == null ? "NOT FOUND (" + javaRuntimeProblem + ")" : javaRuntime.getPath()) + "\n";
        if (magicJar == null)
            report += "magic.jar: NOT FOUND (" + magicJarProblem + ")\n";
        else
            report += "magic.jar: " + magicJar.file.getPath() + ", version " + (magicJar.version == null ? "unknown (" + magicJarProblem + ")" : magicJar.version) + "\n";
        return report + "Running version: " + Version.timestamp;
    }

    public String getDetails() {
        return "Java: " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ", " + System.getProperty("java.home") + ")\n"
            + "OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + " (" + System.getProperty("os.arch") + ")\n"
            + "Memory dir: " + MemoryDir.get().getPath() + "\n"
            + "Working dir: " + new File("").getAbsolutePath() + "\n"
            + "PATH: " + System.getenv("PATH");
    }
}
