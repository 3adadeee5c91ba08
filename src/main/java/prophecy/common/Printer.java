/*
 * Line-based output target. LogView2 implements it by appending each line to its text pane.
 */
package prophecy.common;

public interface Printer {

    public void println(String line);

}
