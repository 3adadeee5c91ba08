/*
 * Shows a table of saved parsing examples, each a Tree, above a ParsingPanel that edits one of
 * them. Selecting a row loads its tree into the editor. "Save changes" writes the editor's tree
 * back to that row, or appends it as a new row. loadedRow records which row the editor holds.
 * Deleting, saving and the Save button fire dataChanged. examplesToTree and examplesFromTree
 * convert the whole list to and from one Tree of nameless children.
 */
package rua.exp.rua02;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.ScalingSplitPane;
import cytaren.util.Tree;
import cytaren.util.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.welvano.tb.tb02.MiniDB;

import prophecy.common.gui.SexyColumn;
import prophecy.common.gui.SexyTable;

public class MultiParsingPanel extends ScalingSplitPane {
	private ParsingPanel parsingPanel;
	private final SexyTable<Tree> table;
	/**
	 * Row currently shown in parsingPanel. Any value outside the table's range means the editor
	 * holds a new example that is not yet stored.
	 */
	private int loadedRow = -1;
    public final Trigger dataChanged = new Trigger();
	private JTextField tfPageName;
    
    MultiParsingPanel(MiniDB db, String pageName) {
    	super(0, 0.33);
        parsingPanel = new ParsingPanel(db);
    	SexyColumn<Tree> description = new SexyColumn<Tree>("Text to parse") {
			@Override
			public Object getCell(int row, Tree item) {
				return item.getUnquotedString("text");
			}
		};
    	SexyColumn<Tree> numSections = new SexyColumn<Tree>("Sections") {
			@Override
			public Object getCell(int row, Tree item) {
				// Shows how many nameless children the example tree has.
				return item.namelessChildrenCount();
			}
		};
		table = new SexyTable<Tree>("MultiParsingPanel", 
        		description,
        		numSections
        	);
		table.getTableColumn(numSections).setMaxWidth(75);
        
        JButton newButton = new JButton("New example");
        newButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				newExample();
			}
        });
        JButton delButton = new JButton("Delete example");
        delButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// A row is only deleted if it is loaded and still in range. Afterwards the
				// selection is cleared and the editor is emptied.
				if (loadedRow >= 0 && loadedRow < table.getRowCount()) {
					table.getModel().removeItem(loadedRow);
					newExample();
					dataChanged.trigger();
				}
			}
        });
        JPanel buttonPanel = new JPanel(LetterLayout.stalactite());
        buttonPanel.add(newButton);
        buttonPanel.add(delButton);
        
        tfPageName = new JTextField(pageName);
        JPanel topPanel = new JPanel(new LetterLayout("NNN", "TTB", "TTB").setBorder(10));
        topPanel.add("T", new JScrollPane(table));
        topPanel.add("B", buttonPanel);
        
        JPanel tfPanel = LetterLayout.newPanel("TTB");
        tfPanel.add("T", GUIUtil.withLabel("Name of parsing job:", tfPageName));
        JButton b = new JButton("Save");
        b.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				dataChanged.trigger();
			}
        });
        tfPanel.add("B", b);
        topPanel.add("N", tfPanel);
        
        setTopComponent(topPanel);
        setBottomComponent(parsingPanel);
        JButton saveButton = new JButton("Save changes");
        saveButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
		        Tree tree = parsingPanel.toTree();
		        saveExample(tree);
			}
        });
        parsingPanel.addButton(saveButton);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				int newRow = table.getSelectedRow();
				// Comparing with loadedRow means a selection event for the row already in the
				// editor does not reload it over edits that are not yet saved.
				if (newRow != loadedRow) {
					loadExample(newRow);
				}
			}
        });
    }

	private void loadExample(int row) {
		loadedRow = row;
		// A row outside the table, such as -1 after the selection is cleared, empties the editor
		// instead of loading.
		if (row >= 0 && row < table.getRowCount()) {
			Tree tree = table.get(row);
			parsingPanel.fromTree(tree);
		} else {
			parsingPanel.clear();
		}
	}
	
	private void newExample() {
		table.clearSelection();
		parsingPanel.clear();
	}

	private void saveExample(Tree tree) {
        // If no stored row is loaded, the tree is appended and its row selected before the tree is
        // stored.
        if (loadedRow < 0 || loadedRow >= table.getRowCount()) {
        	table.addItem(tree);
        	table.setSelectedIndex(table.getRowCount()-1);
        }
        table.set(loadedRow, tree);
        dataChanged.trigger();
	}
	
	public Tree examplesToTree() {
		Tree t = new Tree();
		t.addAll(table.getList());
		return t;
	}

	public void examplesFromTree(Tree tree) {
		// The editor is reset first so it does not keep an example from the old list.
		newExample();
		table.setList(tree.namelessChildren());
	}

	public String getPageName() {
		return tfPageName.getText();
	}

	public void setPageName(String pageName) {
		tfPageName.setText(pageName);
	}

	public void clear() {
		setPageName("");
		examplesFromTree(new Tree());
	}
}
