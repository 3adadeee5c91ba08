/*
 * Label drawn by one shared MultiLineLabelUI, with its own horizontal and vertical text alignment
 * properties that fire change events when set.
 */
package sas.swing;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import sas.swing.plaf.MultiLineLabelUI;

public class MultiLineLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	
	private int halign = SwingConstants.LEFT;
	private int valign = SwingConstants.CENTER;

	public MultiLineLabel() {
		setUI(MultiLineLabelUI.labelUI);
	}
	public MultiLineLabel(String s) {
		this();
		setText(s);
	}

	private Rectangle bounds;
	
    /**
     * Reuses one Rectangle, created on the first call, for every result, so a caller that keeps
     * the returned object will see it change on later calls.
     */
    public Rectangle getBounds() {
    	if(bounds == null)
    		bounds = new Rectangle();
    	return super.getBounds(bounds);
    }
    
	/**
	 * The event fires before the field is updated, so listeners that call the getter during the
	 * event still see the old value; no event is sent when old and new values are equal.
	 */
	public void setVerticalTextAlignment(int align){
		firePropertyChange("verticalTextAlignment", valign, align);
		valign = align;
	}

	public void setHorizontalTextAlignment(int align){
		firePropertyChange("horizontalTextAlignment", halign, align);
		halign = align;
	}

	public int getVerticalTextAlignment(){ return valign; }
	public int getHorizontalTextAlignment(){ return halign; }
}
