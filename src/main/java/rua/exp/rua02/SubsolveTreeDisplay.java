/*
 * Opens a window that shows a SubsolveTree as a Swing tree on the left and, for the selected node,
 * an example script generated by its solver on the right. makeTreeNode walks the subsolves
 * recursively, wrapping each SubsolveTree in a SubsolveTreeNode that keeps a reference to it and
 * is labelled with the solver's short name. The selection listener reads that reference back to
 * build the script it shows.
 */
package rua.exp.rua02;

import cytaren.util.ScalingSplitPane;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.welvano.tb.common.Script;
import net.welvano.tb.tb01.crispengine.monitoring.SubsolveTree;

import prophecy.common.SurfaceUtil;
import prophecy.common.gui.SingleComponentPanel;

import rua.exp.rua02.ui.PagesPanel2;

public class SubsolveTreeDisplay {
    public static void showSubsolveTree(SubsolveTree stree) {
        DefaultMutableTreeNode rootNode = makeTreeNode(stree);
        final JTree tree = new JTree(rootNode);
        JSplitPane splitPane = new ScalingSplitPane(0.5);
        final SingleComponentPanel rightPanel = new SingleComponentPanel();

        splitPane.setLeftComponent(new JScrollPane(tree));
        splitPane.setRightComponent(rightPanel);

        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                TreePath sp = tree.getSelectionPath();
                // The selection path is null when the selection is cleared; the right pane then
                // keeps its last script.
                if (sp == null) return;
                Object lp = sp.getLastPathComponent();
                if (!(lp instanceof SubsolveTreeNode)) return;
                SubsolveTreeNode node = (SubsolveTreeNode) lp;
                // The script is generated anew on each selection rather than stored in the node.
                Script script = node.tree.solver.makeScript();
                rightPanel.setComponent(PagesPanel2.makeTextView("Example script:\n\n" + script));
            }
        });
        SurfaceUtil.show("Subsolve tree", splitPane);
    }

    private static DefaultMutableTreeNode makeTreeNode(SubsolveTree stree) {
        SubsolveTreeNode node = new SubsolveTreeNode(stree);
        for (SubsolveTree st : stree.subsolves) {
            // Children appear in the order of the subsolves list.
            node.add(makeTreeNode(st));
        }
        return node;
    }

    static class SubsolveTreeNode extends DefaultMutableTreeNode {
        SubsolveTree tree;

        SubsolveTreeNode(SubsolveTree tree) {
            this.tree = tree;
            String s = tree.solver.shortName();
            // Solved subsolves get a "[successful] " prefix before the short name; others show the
            // short name alone.
            if (tree.solver.solved()) {
                s = "[successful] " + s;
            }
            setUserObject(s);
        }
    }
}
