package sas.swing.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Painting effects for components.
 */
public class Effects {
	/**
	 * Fills a component with a vertical gradient, from startColor at the top to endColor at the
	 * bottom.
	 */
	public static class GradientPainter {
		private final Color startColor, endColor;

		public GradientPainter(JComponent component, Color startColor, Color endColor) {
			this.startColor = startColor;
			this.endColor = endColor;
		}

		public void paint(Graphics g, JComponent component) {
			// A copy, so the paint set here doesn't stay on the caller's Graphics; dispose frees
			// the copy.
			Graphics2D g2 = (Graphics2D) g.create();
			// Same x at both ends, so the color changes only with y, over the component's full
			// height.
			g2.setPaint(new GradientPaint(0, 0, startColor, 0, component.getHeight(), endColor));
			g2.fillRect(0, 0, component.getWidth(), component.getHeight());
			g2.dispose();
		}
	}
}
