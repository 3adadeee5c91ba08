/*
 * Swing tree that browses the directories below a root directory and marks brain directories with
 * their own icon. Nodes load lazily: Node.getChildren lists subdirectories on first call and
 * caches them until refresh clears the cache. BrainsTreeModel.fireStructureChanged then makes the
 * JTree ask again. Enter or a left double-click on a brain node calls openBrain, and a context
 * menu offers refresh and creating a new brain in a subdirectory. directoryChanged lets outside
 * code refresh the node for a changed directory by its path.
 */
package net.welvano.tb.brainmanager;

import cytaren.util.Errors;
import cytaren.util.ObjectUtil;
import cytaren.util.PopupMenuHelper;
import cytaren.util.StringUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.welvano.tb.brains.Brain;
import net.welvano.tb.tb02.Air;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.Prophecy;

public class JBrainsTree extends JTree
{
   /**
    * Both model and rootNode are set together in setRootDir; the model reads rootNode as its root.
    */
   private BrainsTreeModel model;
   private Node rootNode;

   public JBrainsTree(File dir)
   {
      final ImageIcon brainIcon = Prophecy.getIcon("brain16.png");
      final DefaultTreeCellRenderer defaultTreeCellRenderer = new DefaultTreeCellRenderer(){
         public Component getTreeCellRendererComponent(JTree tree, Object value, 
            boolean isSelected, boolean isExpanded, 
            boolean isLeaf, int row, boolean focus)
         {
            // The super call sets the label from Node.toString and the default icons. These are
            // then overridden: brains get the brain icon, and non-brain leaves get the
            // closed-folder icon, so empty directories still look like folders.
            super.getTreeCellRendererComponent(tree,value,isSelected,isExpanded,isLeaf,row,focus);
            Node n = (Node) value;
            if (n.isBrain)
               setIcon(brainIcon);
            else if (isLeaf)
               setIcon(getClosedIcon());
            return this;
      }};
      // If building the root node fails, the error is logged silently and setModel is never
      // reached, so the JTree keeps the model it was constructed with.
      try
      {
         setRootDir(dir);
      }
      catch (Throwable e)
      {
         Errors.silentException(e);
      }
      setCellRenderer(defaultTreeCellRenderer);
      addKeyListener(new KeyAdapter(){
         public void keyPressed(KeyEvent e)
         {
            // Reacts only to a plain Enter with no modifier keys held.
            if (e.getKeyCode() != KeyEvent.VK_ENTER || e.getModifiers() != 0)
               return;
            Node n = getSelectedNode();
            if (n != null && n.isBrain)
               openBrain(n.dir);
      }});
      addMouseListener(new MouseAdapter(){
         @Override
         public void mouseClicked(MouseEvent e)
         {
            // Needs exactly a click count of 2 with the left button; a third rapid click reports 3
            // and is ignored.
            if (e.getClickCount() != 2 || e.getButton() != MouseEvent.BUTTON1)
               return;
            Node n = getSelectedNode();
            if (n != null && n.isBrain)
               openBrain(n.dir);
      }});
      new PopupMenuHelper(){protected void fillMenu(JPopupMenu menu,final Point point)
      {
         // A null path means the right-click hit no row, and the menu then gets no items.
         final TreePath path = getPathForLocation(point.x,point.y);
         if (path != null)
         {
            // Selects the clicked row first, so the actions below target the row under the
            // pointer.
            setSelectionPath(path);
            final Node node = (Node) path.getLastPathComponent();
            menu.add(new JMenuItem(new AbstractAction("Refresh")
            {
               public void actionPerformed(ActionEvent e)
               {
                  refresh(path);
               }
            }));
            menu.addSeparator();
            menu.add(new JMenuItem(new AbstractAction("Create new brain in subdirectory..."){
               public void actionPerformed(ActionEvent evt)
               {
                  try
                  {
                     String title = "New brain name";
                     String msg = "Please enter directory name for new brain (you can omit the \""+Brain.getBrainDirPrefix()+"\" prefix)";
                     String s = TinyBrainUtils.showInputDialog(Air.getMiniDB(),title,msg);
                     if (s == null || s.length() == 0)
                        return;
                     // The entered name is used as given, as a subdirectory of the clicked node's
                     // directory. The clicked path is then refreshed so a new directory can show
                     // up.
                     openBrain(new File(node.dir,s));
                     refresh(path);
                  }
                  catch (Throwable e)
                  {
                     Errors.add(e);
                  }
            }}));
         }
      }}.install(this);
   }

   private void refresh(TreePath path)
   {
      ((Node)path.getLastPathComponent()).refresh();
      model.fireStructureChanged(new TreeModelEvent(
         model,
         path));
   }

   /** Build TreePath from root to node. */
   private TreePath getTreePath(Node node)
   {
      // Walks the parent links from the node up to the root, then reverses them into the
      // root-first order TreePath needs. For example, the collected [c, b, root] becomes [root, b,
      // c].
      List<Node> list = new ArrayList<Node>();
      while (node != null)
      {
         list.add(node);
         node = node.parent;
      }
      Object[] pathNodes = new Object[list.size()];
      for (int index=0;index<pathNodes.length;index++)
         pathNodes[index] = list.get(pathNodes.length-1-index);
      return new TreePath(pathNodes);
   }

   /** Null if nothing is selected */
   private Node getSelectedNode()
   {
      TreePath path = getSelectionPath();
      if (path == null)
         return null;
      return (Node) path.getLastPathComponent();
   }

   public void openBrain(File dir)
   {
   }

   private void setRootDir(File dir) throws IOException
   {
      // The Node constructor can throw IOException from getCanonicalPath, which propagates from
      // here.
      rootNode = new Node(null,dir);
      model = new BrainsTreeModel();
      setModel(model);
   }

   public void directoryChanged(File directory)
   {
      try
      {
         // findNode canonicalises the path itself, so callers may pass any form of the directory
         // path.
         Node node = findNode(directory.getPath());
         if (node != null)
            refresh(getTreePath(node));
      }
      catch (Throwable e)
      {
         Errors.silentException(e);
      }
   }

   public Node findNode(String path) throws IOException
   {
      // ensure matchable path format
      path = new File(path).getCanonicalPath();
      // The root matches when the canonical forms are equal; otherwise the search descends through
      // the children.
      if (ObjectUtil.equals(rootNode.dir.getCanonicalPath(),path))
         return rootNode;
      return findNode(rootNode,path);
   }

   private Node findNode(Node from, String path)
   {
      // Each level checks only direct children. If a child is an ancestor of the path, the search
      // descends into it and returns whatever that finds, even null, without trying its siblings.
      // For example, with root /a and path /a/b/c, child /a/b is an ancestor, so the search
      // recurses there and matches /a/b/c. This also loads children lazily along the way.
      for (Node n : from.getChildren())
         if (n.dir.getPath().equals(path))
            return n;
         else if (isAncestor(n.dir.getPath(),path))
            return findNode(n,path);
      return null;
   }

   /**
    * True for any strict ancestor, not only a parent or grandparent.
    */
   private boolean isAncestor(String potentialParent, String path)
   {
      // Appending a separator stops /a/bc from counting as inside /a/b.
      return path.startsWith(StringUtil.addFileSeparator(potentialParent));
   }

   private class BrainsTreeModel implements TreeModel
   {
      /**
       * Filled by the JTree when the model is installed; fireStructureChanged notifies every
       * entry.
       */
      List<TreeModelListener> listeners = new ArrayList<TreeModelListener>();
      public BrainsTreeModel(){ }
      public Object getRoot() 
      {
         return rootNode;
      }
      public Object getChild(Object parent, int index)
      {
         return ((Node)parent).getChildren().get(index);
      }
      public int getChildCount(Object parent)
      {
         return ((Node)parent).getChildren().size();
      }
      public boolean isLeaf(Object node) 
      {
         // A node is a leaf when it has no subdirectories, so asking isLeaf triggers the directory
         // listing.
         return getChildCount(node) == 0;
      }
      /**
       * Nodes are not edited through the model, so this does nothing.
       */
      public void valueForPathChanged(TreePath path, Object newValue) { }
      public int getIndexOfChild(Object parent, Object child)
      {
         // Node does not override equals, so this finds the exact cached instance; it is -1 after
         // a refresh has rebuilt the children.
         return ((Node)parent).getChildren().indexOf(child);
      }
      public void addTreeModelListener(TreeModelListener l)
      {
         listeners.add(l);
      }
      public void removeTreeModelListener(TreeModelListener l) 
      {
         listeners.remove(l);
      }
      public void fireStructureChanged(TreeModelEvent e)
      {
         // Each listener is wrapped separately, so one that throws does not stop the rest from
         // being notified.
         for (TreeModelListener l : listeners)
            try
            {
               l.treeStructureChanged(e);
            }
            catch (Throwable ex)
            {
               Errors.silentException(ex);
            }
      }
   }

   static class Node
   {
      Node parent;
      File dir;
      String text;
      boolean isBrain;
      List<Node> children;
      Node(Node parent, File dir) throws IOException
      {
         this.parent = parent;
         this.dir = dir;
         // The root shows its full canonical path, and every other node shows only its own
         // directory name.
         text = parent == null ? dir.getCanonicalPath() : dir.getName();
         // A node is a brain only if its name has the brain prefix and it contains b-config.txt;
         // otherwise isBrain stays false.
         if (dir.getName().startsWith(Brain.getBrainDirPrefix()))
            isBrain =  new File(dir,"b-config.txt").exists();
      }
      List<Node> getChildren()
      {
         if (children == null)
         {
            children = new ArrayList<Node>();
            try
            {
               // listFiles returns null for an unreadable or vanished directory. The resulting
               // exception is caught, and the empty or partial list stays cached until the next
               // refresh.
               for (File f : dir.listFiles())
                  if (f.isDirectory())
                     children.add(new Node(this,f));
            }
            catch (Throwable e)
            {
               Errors.silentException(e);
            }
         }
         return children;
      }
      @Override
      public String toString()
      {
         return text;
      }
      public void refresh()
      {
         // its lazy
         children = null;
      }
   }
}
