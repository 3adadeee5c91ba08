/*
 * Panel that paints a two-color gradient behind its normal Swing content.
 */
package sas.swing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import sas.swing.plaf.Effects;

public class GradientPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private Effects.GradientPainter painter;
	
	private boolean isPainting;
	
	public GradientPanel(Color startColor, Color endColor) {
		painter = new Effects.GradientPainter(this, startColor, endColor);
	}

    public boolean isOpaque(){
		if(isPainting)
			return false;
		return true;
    }

	/**
	 * isPainting wraps the painter call and super.paintComponent, so isOpaque reports false only
	 * while painting; the background fill, which runs only for opaque components, is then skipped
	 * and the gradient stays visible.
	 */
	protected void paintComponent(Graphics g) {
		isPainting = true;
		
		painter.paint(g, this);		
		super.paintComponent(g);
	
		isPainting = false;
	}
}
