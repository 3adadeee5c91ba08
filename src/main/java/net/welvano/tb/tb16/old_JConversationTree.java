/*
 * Shows a conversation as a JTree whose root holds a greeting and starts with one empty input
 * child. Nodes marked as input render as text fields, and all other nodes use the default
 * renderer. Node links to its parent and creates its child list on first use.
 */
package net.welvano.tb.tb16;

import cytaren.util.Errors;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class old_JConversationTree extends JTree {

	private SexyTreeModel model;
	private Node rootNode;
	
	public old_JConversationTree() {
		DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer(){
			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				// Assumes every tree value is a Node, which holds as long as only this class's
				// model is set.
				Node n = (Node) value;
				if(n.isInput){
					JTextField tf = new JTextField(n.text);
					// Fixed width of 100 pixels with the field's minimum height.
					tf.setSize(100, tf.getMinimumSize().height);
					return tf;
				}else{
					// Passes leaf as false so every text node is drawn with the default renderer's
					// folder icon, even when it has no children.
					super.getTreeCellRendererComponent(tree, value, sel, expanded, false, row, hasFocus);
					return this;
				}
			}
		};
		
		// Failures building the first model are swallowed, which leaves the tree's default model
		// in place.
		try { setRootText("Hello user"); } catch (Throwable t) { Errors.silentException(t); }
		setCellRenderer(cellRenderer);
		
	}
	
	

	/**
	 * Walks the parent links up to the root and then reverses the list, because TreePath needs
	 * root-first order. Example: for an input child of the root, the collected list [input, root]
	 * becomes [root, input].
	 */
	private TreePath getTreePath(Node node) {
		List<Node> path = new ArrayList<Node>();
		for(;node!=null;node=node.parent)
			path.add(node);
		Object[] pathArray = new Object[path.size()];
		for(int i=0;i<pathArray.length;i++)
			pathArray[i] = path.get(pathArray.length-1-i);
		return new TreePath(pathArray);
	}


	private Node getSelectedNode() {
		TreePath treePath = getSelectionPath();
		if(treePath==null)
			return null;
		return (Node) treePath.getLastPathComponent();
	}

	

	private void setRootText(String text) throws IOException{
		// Replaces the whole tree with a fresh root and a single empty input node below it.
		rootNode = new Node(null, text);
		rootNode.getChildren().add(new Node(rootNode, "", true));
		model = new SexyTreeModel(rootNode);
		setModel(model);
	}

	
	
	
	
	
	static class Node implements SexyNode {
		Node parent;
		boolean isInput; // Eingabefeld
		String text;
		List<SexyNode> children;
		
		Node(Node parent, String text) throws IOException {
			this.parent = parent;
			this.text = text;
		}
		
		Node(Node parent, String text, boolean isInput) {
			this.parent = parent;
			this.isInput = isInput;
			this.text = text;
		}
		
		/**
		 * Creates the list on first access, so nodes without children never allocate one.
		 */
		@Override
		public List<SexyNode> getChildren() {
			if(children==null)
				children = new ArrayList<SexyNode>();
			return children;
		}
		
		@Override
		public String toString() {
			return text;
		}
	}
	
}
