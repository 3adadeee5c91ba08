package prophecy.common.gui;

import cytaren.util.StringUtil;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label that shows line breaks in its text.
 */
public class JBetterLabel extends JLabel {
    public JBetterLabel() {
    }

    /**
     * Goes through the overriding setText, so line breaks in constructor text are handled too.
     */
    public JBetterLabel(String text) {
        setText(text);
    }

    public JBetterLabel(String text, int horizontalAlignment) {
        this(text);
        setHorizontalAlignment(horizontalAlignment);
    }

    public JBetterLabel(String text, boolean centered) {
        // true centers the text; false aligns it to the leading edge.
        this(text, centered ? SwingConstants.CENTER : SwingConstants.LEADING);
    }

    /** Text with line breaks is shown as HTML, one line per line. */
    @Override
    public void setText(String text) {
        // Text without '\n' passes unchanged, so plain or ready-made HTML text is not escaped.
        if (text != null && text.indexOf('\n') >= 0)
            text = "<html>" + StringUtil.escapeHtml(text).replace("\n", "<br>") + "</html>";
        super.setText(text);
    }
}
