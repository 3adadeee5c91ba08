/*
 * Static helpers that build, size and show Swing parts, mostly by wrapping a component in a new
 * BorderLayout panel with a border, label or title around it. The frame helpers size the window
 * (by pack or a fixed size), center it and then make it visible. Window bounds can be kept in a
 * Tree as four integers and read back in the same order.
 */
package cytaren.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Small helpers for building Swing windows.
 */
public class GUIUtil {
    /** Runs the runnable after every change of the text. */
    public static void addDocumentListener(JTextComponent textComponent, final Runnable runnable) {
        // Every kind of document change runs the runnable, so both typing and deleting trigger it.
        textComponent.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                runnable.run();
            }

            public void removeUpdate(DocumentEvent e) {
                runnable.run();
            }

            public void changedUpdate(DocumentEvent e) {
                runnable.run();
            }
        });
    }

    public static void centerOnScreen(Window window) {
        // A null reference component centers the window on the screen.
        window.setLocationRelativeTo(null);
    }

    /** Keeps the combo box at the width its current items need. */
    public static void fixComboBoxWidth(JComboBox comboBox) {
        // Clearing the preferred size first makes the next call recompute it from the current
        // items instead of returning an earlier fixed size; pinning minimum and maximum to it
        // keeps layouts from stretching or squeezing the box.
        comboBox.setPreferredSize(null);
        Dimension size = comboBox.getPreferredSize();
        comboBox.setMinimumSize(size);
        comboBox.setMaximumSize(size);
        comboBox.revalidate();
    }

    public static Font getCourierFont() {
        return new Font(Font.MONOSPACED, Font.PLAIN, 12);
    }

    /** A label that shows its whole text as tooltip, for when it is cut off. */
    public static JLabel labelWithTooltip(String text) {
        JLabel label = new JLabel(text);
        label.setToolTipText(text);
        return label;
    }

    /** rect(x, y, width, height) */
    public static Tree rectToTree(Rectangle r) {
        if (r == null)
            return null;
        // treeToRect reads the values back by index 0 to 3, so this order must stay: Rectangle(10,
        // 20, 300, 200) becomes rect(10, 20, 300, 200).
        return new Tree("rect").addInt(r.x).addInt(r.y).addInt(r.width).addInt(r.height);
    }

    public static Rectangle treeToRect(Tree t) {
        // Null gives null, as in rectToTree, so absent bounds stay absent.
        if (t == null)
            return null;
        return new Rectangle(t.getInt(0), t.getInt(1), t.getInt(2), t.getInt(3));
    }

    /** Focuses the component once the events in the queue (e.g. showing its window) are done. */
    public static void requestFocus(final JComponent component) {
        // Deferring with invokeLater lets the events already queued, such as showing the window,
        // run before the focus request.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                component.requestFocusInWindow();
            }
        });
    }

    public static void revalidateAndRepaint(JComponent component) {
        component.revalidate();
        component.repaint();
    }

    public static JScrollPane scrollPaneWithMinHeight(JTextArea textArea, int minHeight) {
        return withMinimumHeight(new JScrollPane(textArea), minHeight);
    }

    public static void setMinimumWidth(JComponent component, int minWidth) {
        // Only the width changes; the component's current minimum height is kept.
        component.setMinimumSize(new Dimension(minWidth, component.getMinimumSize().height));
    }

    public static void showFrame(Window window) {
        window.setVisible(true);
    }

    public static JFrame showFrame(String title, Component component) {
        JFrame frame = new JFrame(title);
        frame.getContentPane().add(component);
        // pack must come before centering, since centering uses the window's size.
        frame.pack();
        centerOnScreen(frame);
        showFrame(frame);
        return frame;
    }

    /** Shows the frame; closing it ends the program. */
    public static void showMainFrame(JFrame frame) {
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        showFrame(frame);
    }

    public static void showText(String title, String text) {
        JTextArea textArea = new JTextArea(text);
        textArea.setEditable(false);
        textArea.setFont(getCourierFont());
        JFrame frame = new JFrame(title);
        frame.getContentPane().add(new JScrollPane(textArea));
        // A fixed size instead of pack keeps the window from growing with the length of the text.
        frame.setSize(600, 400);
        centerOnScreen(frame);
        showFrame(frame);
    }

    public static JPanel withInset(JComponent component) {
        // 10 pixels on every side.
        return withInset(component, 10);
    }

    public static JPanel withInset(JComponent component, int inset) {
        return withInset(component, inset, inset, inset, inset);
    }

    /** The inset is painted in the given color. */
    public static JPanel withInset(JComponent component, int inset, Color color) {
        JPanel panel = withInset(component, inset);
        // The panel's background shows through the empty border, so the inset appears in that
        // color.
        panel.setBackground(color);
        return panel;
    }

    public static JPanel withInset(JComponent component, int top, int left, int bottom, int right) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    /** The label on the left, the component taking the rest. */
    public static JPanel withLabel(String label, JComponent component) {
        // A 5-pixel gap between the label and the component.
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        panel.add(new JLabel(label), BorderLayout.WEST);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }

    /** Makes the scroll pane at least minHeight pixels high. */
    public static JScrollPane withMinimumHeight(JScrollPane scrollPane, int minHeight) {
        Dimension preferred = scrollPane.getPreferredSize();
        // The minimum keeps its width; the preferred height is only ever raised, e.g. preferred 80
        // with minHeight 120 gives 120, while preferred 200 stays 200.
        scrollPane.setMinimumSize(new Dimension(scrollPane.getMinimumSize().width, minHeight));
        scrollPane.setPreferredSize(new Dimension(preferred.width, Math.max(preferred.height, minHeight)));
        return scrollPane;
    }

    /** The title above the component. */
    public static JPanel withTitle(String title, Component component) {
        return withTitle(new JLabel(title), component);
    }

    public static JPanel withTitle(JComponent title, Component component) {
        // A 2-pixel gap between the title and the component.
        JPanel panel = new JPanel(new BorderLayout(0, 2));
        panel.add(title, BorderLayout.NORTH);
        panel.add(component, BorderLayout.CENTER);
        return panel;
    }
}
