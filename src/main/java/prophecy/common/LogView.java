package prophecy.common;

/**
 * The log view under its older name.
 */
public class LogView extends LogView2 {
}
