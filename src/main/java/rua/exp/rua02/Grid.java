/*
 * Builds a Swing form of labelled text fields, w per row, laid out with a LetterLayout. Editing
 * the last row adds a new row, so an empty row always stays at the bottom. make() creates the
 * first row, and relayout() rebuilds the whole layout from the parallel lists fields, labels and,
 * when hints are on, hints, hintPanels and hintButtons. Each text change goes through fieldChanged
 * to every GridListener. setMultiLine, setWithHints and setBoxHeight only affect entries built
 * later, so call them before make() or setWidth().
 */
package rua.exp.rua02;

import cytaren.util.LetterLayout;
import cytaren.util.StringUtil;
import cytaren.util.Tree;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import net.welvano.tb.tb01.crispengine.modules.LetterShift;

public class Grid extends JPanel {
	/**
	 * These lists are all indexed by field number i. The hint lists are only filled when withHints
	 * was on while the entries were made.
	 */
	private List<JTextComponent> fields;
	private List<JLabel> hints;
	private List<JPanel> hintPanels;
	private List<JButton> hintButtons;
	private ArrayList<JLabel> labels;
	private JComponent bottomComponent;
	private boolean multiLine;
	private boolean withHints;
	private final int initialLines=1;
	
	private List<GridListener> gridListeners = new ArrayList<GridListener>();
	
	/**
	 * Number of fields per row. numLines(), makeLabel and the layout keys all use it for division
	 * or as a modulus.
	 */
	protected int w=2;
	
	public Grid() {
		init();
	}

	/**
	 * Replaces every list with a new empty one, so labels set earlier through setLabel are dropped
	 * too. Listeners and settings are kept.
	 */
	private void init() {
		fields = new ArrayList<JTextComponent>();
		labels = new ArrayList<JLabel>();
		hints = new ArrayList<JLabel>();
		hintPanels = new ArrayList<JPanel>();
		hintButtons = new ArrayList<JButton>();
	}
	
	public void make() {
		int lines = initialLines;
		// The grid starts with initialLines rows of w fields each.
		int numFields = lines*w;
		for (int i=0; i<numFields; i++) {
			makeEntry(numFields, i);
		}
		relayout(lines, numFields, 0);
	}

	public void reset() {
		init();
		make();
		repaint();
		fields.get(0).requestFocusInWindow();
	}

	private boolean debug=false;
	
	private void relayout(int lines, int numFields, int add_begin) {
		// The spec has one line per row, then a line of stars for the bottom component, then two
		// blank lines. In each row, field k gets one lowercase cell for its label and two
		// uppercase cells for its input. The keys are offset by i*w+j from "a" and "A", which
		// matches the offset i that add() uses below.
		String[] specStrings = new String[lines+3];
		for (int i=0; i<lines; i++) {
			String s = "";
			for (int j=0; j<w; j++) {
				String a = LetterShift.intToLetter(LetterShift.letterToInt("a")+i*w+j);
				String A = LetterShift.intToLetter(LetterShift.letterToInt("A")+i*w+j);
				s += a+A+A;
			}
			specStrings[i] = s;
			if (debug) System.out.println(s);
		}
		specStrings[lines] = StringUtil.repeat(w*3, '*');
		String spaceLine = StringUtil.repeat(w*3, ' ');
		specStrings[lines+2] = spaceLine;
		specStrings[lines+1] = spaceLine;
		// Everything is removed and re-added, because the LetterLayout is built from fixed spec
		// strings and a new row needs a new spec.
		removeAll();
		LetterLayout ll = new LetterLayout(specStrings).setBorder(10);
		ll.setDebug(debug);
		setLayout(ll);
		for (int i=0; i<numFields; i++) {
			add(LetterShift.intToLetter(LetterShift.letterToInt("a")+i), labels.get(i));
			add(LetterShift.intToLetter(LetterShift.letterToInt("A")+i), componentToAdd(i));
		}
		addBottomComponent();
		revalidate();
	}
	
	private void makeEntry(int numFields, final int i) {
		JTextComponent tf;
		if (multiLine) {
			tf = new JTextArea();
		} else {
			tf = new JTextField();
		}
		fields.add(tf);
		tf.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				fieldChanged(i);
			}
			@Override
			public void removeUpdate(DocumentEvent e) {
				fieldChanged(i);
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				fieldChanged(i);
			}
		});
		// Create a label if that one is not present
		if (i >= labels.size() || labels.get(i).getText().equals("?")) {
			// "?" is the placeholder that setLabel pads with. Only missing slots and such
			// placeholders get a generated label, so texts set through setLabel are kept.
			String label = makeLabel(numFields, i);
			if (i >= labels.size()) {
				JLabel labelComp = new JLabel(label);
				labelComp.setVerticalAlignment(SwingConstants.TOP);
				labels.add(labelComp);
			} else {
				labels.get(i).setText(label);
			}
		}
		if (withHints) {
			final JLabel hint = new JLabel(" ");
			hints.add(hint);
			JPanel panel = new JPanel(new LetterLayout("hhO"));
			panel.add("h", hint);
			JButton hintButton = new JButton("OK");
			// OK copies the hint into field i and then clears the hint. Clearing also hides the
			// button, through setHint.
			hintButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent ev) {
					setText(i, hint.getText());
					setHint(i, "");
				}
			});
			hintButton.setVisible(false);
			hintButtons.add(hintButton);
			panel.add("O", hintButton);
			hintPanels.add(panel);
		}
	}
	
	/** Create a label for field i, for a matrix of a certain width,
	 * and containing n fields */
	public String makeLabel(int n, int i) {
		String r;
		int x = i%w;
		// The checks run in order, so a later rule only applies when all earlier ones fail. With
		// w=2 and n=4, fields 0 to 3 get "If", "converts to", "and", "converts to".
		if (i == 0) {
			r = "If";
		} else if (x == 0) {
			r = "and";
		} else if (i == n-w) {
			r = "then";
		} else if (x == w-1) {
			r = "converts to";
		} else if (x == 1) {
			r = "with";
		} else {
			r = "and";
		}
		return r;
	}

	private void fieldChanged(int i) {
		// Editing any field of the last row appends a new empty row. relayout() re-adds every
		// component, so focus is put back on field i and the view is scrolled to the bottom.
		if (i >= numFields() - w) {
			{
				addOneLine();
				focusField(i);
			}
		}
		// Each listener is called in its own try block, so an exception in one is printed and the
		// others still run.
		for (GridListener gl : gridListeners) {
			try {
				gl.fieldChanged(i);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	public void addOneLine() {
		int numFields = numFields();
		for (int i=0; i<w; i++) {
			// The new total numFields+w is passed so the labels are computed for the grown grid.
			makeEntry(numFields+w, numFields+i);
		}
		relayout(numFields/w+1, numFields+w, numFields);
	}
	
	private void focusField(int i) {
		fields.get(i).requestFocus();
		scrollRectToVisible(new Rectangle(0, getHeight()-1, 10, 1));
	}
	
	private JComponent componentToAdd(int i) {
		JComponent c;
		// A text area is wrapped in a scroll pane with minimum height boxHeight. With hints on,
		// the input and its hint panel are stacked inside a further panel.
		if (fields.get(i) instanceof JTextArea) {
			JScrollPane jsp = new JScrollPane(fields.get(i));
			jsp.setMinimumSize(new Dimension(50, boxHeight));
			c = jsp;
		} else {
			c = fields.get(i);
		}
		if (withHints) {
			JPanel p = new JPanel(new LetterLayout("I", "H").setSpacing(5));
			p.add("I", c);
			p.add("H", hintPanels.get(i));
			c = p;
		}
		return c;
	}

	public void addGridListener(GridListener gridListener) {
		gridListeners.add(gridListener);
	}
	
	public int numFields() {
		return fields.size();
	}

	public String getText(int i) {
		return fields.get(i).getText();
	}
	
	public void setText(int i, String s) {
		fields.get(i).setText(s);
	}
	
	public void setLabel(int i, String s) {
		while (i >= labels.size()) {
			labels.add(new JLabel("?"));
		}
		labels.get(i).setText(s);
	}
	
	public void setBottomComponent(JComponent comp) {
		// The old component is removed first. addBottomComponent puts the new one in the star
		// cells, and relayout() adds it again after each rebuild.
		if (bottomComponent != null) {
			remove(bottomComponent);
		}
		bottomComponent = comp;
		addBottomComponent();
	}
	
	private void addBottomComponent() {
		if (bottomComponent != null) {
			add("*", bottomComponent);
		}
	}
	
	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	public void setWithHints(boolean withHints) {
		this.withHints = withHints;
	}

	public void setHint(int i, String text) {
		if (withHints) {
			hints.get(i).setText(text);
			// The OK button is shown only for a non-empty hint that differs from the field's
			// current text.
			hintButtons.get(i).setVisible(
					text.length() != 0
					&&
					!text.equals(getText(i))
			);
		}
	}
	
	public int numLines() {
		return fields.size()/w;
	}
	
	public Tree toTree() {
		Tree result = new Tree();
		int size=fields.size();
		// Trailing empty rows are dropped. With w=2, six fields and an empty last row, size falls
		// to 4 and four strings are added. An all-empty grid gives an empty tree.
		while (size>=w && lineIsEmpty(size/w-1)) {
			size -= w;
		}
		for (int i=0; i<size; i++) {
			result.addUnquotedString(getText(i));
		}
		return result;
	}

	private boolean lineIsEmpty(int lineNum) {
		for (int i=0; i<w; i++) {
			if (getText(lineNum*w + i).length() > 0) {
				return false;
			}
		}
		return true;
	}

	public void setWidth(int width) {
		// Changing the width rebuilds the grid from scratch through reset(), so all entered text
		// is lost.
		w = width;
		reset();
	}

	private int boxHeight=50;
	
	public void setBoxHeight(int boxHeight) {
		this.boxHeight = boxHeight;
	}

	public int getW() {
		return w;
	}
	
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
