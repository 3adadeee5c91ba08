/*
 * Replaces a label's painting and size calculation so its text is drawn as separate lines split at
 * '\n'. The preferred width is that of the widest line, and the height is the line count times the
 * font height, both plus insets. paint shifts the whole block by the vertical alignment and each
 * line by the horizontal one. The class keeps no per-label state, so one static instance can serve
 * many labels.
 */
package sas.swing.plaf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicLabelUI;

import sas.swing.MultiLineLabel;

/**
 * Draws a label's text line by line, split at '\n'. A MultiLineLabel's text alignments place
 * the lines; other labels use their horizontal and vertical alignment.
 */
public class MultiLineLabelUI extends BasicLabelUI {
	public static MultiLineLabelUI labelUI = new MultiLineLabelUI();

	private static String[] lines(JLabel label) {
		// The limit -1 keeps trailing empty strings, so a text ending in '\n' adds a blank line;
		// e.g. "a\n" gives two lines.
		return label.getText() == null ? new String[0] : label.getText().split("\n", -1);
	}

	public Dimension getPreferredSize(JComponent c) {
		JLabel label = (JLabel) c;
		FontMetrics metrics = label.getFontMetrics(label.getFont());
		Insets insets = label.getInsets();
		String[] lines = lines(label);
		int width = 0;
		for (String line : lines)
			width = Math.max(width, metrics.stringWidth(line));
		return new Dimension(width + insets.left + insets.right,
				lines.length * metrics.getHeight() + insets.top + insets.bottom);
	}

	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		int halign = label.getHorizontalAlignment(), valign = label.getVerticalAlignment();
		if (label instanceof MultiLineLabel) {
			halign = ((MultiLineLabel) label).getHorizontalTextAlignment();
			valign = ((MultiLineLabel) label).getVerticalTextAlignment();
		}
		g.setFont(label.getFont());
		// A disabled label is drawn in a darker shade of its background.
		g.setColor(label.isEnabled() ? label.getForeground() : label.getBackground().darker());
		FontMetrics metrics = g.getFontMetrics();
		Insets insets = label.getInsets();
		String[] lines = lines(label);
		int width = label.getWidth() - insets.left - insets.right;
		int height = label.getHeight() - insets.top - insets.bottom;
		int y = insets.top;
		// e.g. with a height of 100 and three lines of 20 pixels, centering starts the block 20
		// pixels below the top inset.
		if (valign == SwingConstants.CENTER)
			y += (height - lines.length * metrics.getHeight()) / 2;
		else if (valign == SwingConstants.BOTTOM)
			y += height - lines.length * metrics.getHeight();
		for (String line : lines) {
			int x = insets.left;
			if (halign == SwingConstants.CENTER)
				x += (width - metrics.stringWidth(line)) / 2;
			else if (halign == SwingConstants.RIGHT || halign == SwingConstants.TRAILING)
				x += width - metrics.stringWidth(line);
			// drawString takes the baseline, so the ascent is added to the top of the line.
			g.drawString(line, x, y + metrics.getAscent());
			y += metrics.getHeight();
		}
	}
}
