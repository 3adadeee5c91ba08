/*
 * Shows a single greeting in a modal message box, then ends.
 */
package net.welvano.tb.tb23;

import javax.swing.JOptionPane;

public class HelloWorld {
    public static void main(String[] args) {
        JOptionPane.showMessageDialog(null, "Hello world!");
    }
}
