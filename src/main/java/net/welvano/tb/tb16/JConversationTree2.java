package net.welvano.tb.tb16;

import cytaren.util.SwingTimerHelper;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.welvano.tb.tb16.ChatClient.Answer;
import net.welvano.tb.tb16.ChatClient.NewStuff;

/**
 * A conversation with a brain as a tree: the brain's lines, each with an input row below it where
 * the user types a reply (Enter sends it with sendLine). A reply shows as a node of its own with
 * the brain's answers below it, so any line can be answered again. A reply to a FacadeHole (the
 * brain had nothing to say) is suggested to the brain as what it should have said.
 */
public class JConversationTree2 extends JTree {

  private ChatClient chatClient;
  private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
  private DefaultTreeModel model;
  /** Commands whose answers haven't come yet, and the node they go under. */
  private Map<String, DefaultMutableTreeNode> waiting = new LinkedHashMap();
  private boolean started;
  /** A first line of the user's, sent under the brain's first line. */
  private String opener;

  public JConversationTree2(ChatClient chatClient) {
    this.chatClient = chatClient;
  }

  public void setOpener(String opener) {
    this.opener = opener;
  }

  public void init() {
    // An edit is sent instead of stored, so the input row keeps its Entry and its empty text for
    // the next reply.
    model = new DefaultTreeModel(root) {
      public void valueForPathChanged(TreePath path, Object newValue) {
        send((DefaultMutableTreeNode) path.getLastPathComponent(), String.valueOf(newValue));
      }
    };
    setModel(model);
    setRootVisible(false);
    setShowsRootHandles(true);
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer() {
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
          boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        Object o = ((DefaultMutableTreeNode) value).getUserObject();
        // Other nodes, such as the root, keep the default look.
        if (o instanceof Entry) {
          Entry e = (Entry) o;
          if (e.type.equals("Input")) {
            setText(e.forFacadeHole ? "(what should I have said?)" : "(your answer)");
            setForeground(Color.gray);
          } else if (e.type.equals("YourLine"))
            setText("You: " + e.text);
          else if (e.type.equals("Error"))
            setForeground(Color.red);
        }
        return this;
      }
    };
    renderer.setLeafIcon(null);
    renderer.setOpenIcon(null);
    renderer.setClosedIcon(null);
    setCellRenderer(renderer);
    setCellEditor(new DefaultTreeCellEditor(this, renderer) {
      // Any event starts editing at once, instead of the default click and delay.
      protected boolean canEditImmediately(EventObject event) {
        return true;
      }
    });
    setEditable(true);
    // When editing is interrupted, for example by clicking elsewhere, the typed text is committed
    // and so sent, not dropped.
    setInvokesStopCellEditing(true);
    // poll runs every 200 ms.
    new SwingTimerHelper(new Runnable() {
      public void run() {
        poll();
      }
    }, 200).installOn(this);
  }

  @Override
  public boolean isPathEditable(TreePath path) {
    Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    // Only input rows can be edited. Lines and replies can't.
    return o instanceof Entry && ((Entry) o).type.equals("Input");
  }

  private void poll() {
    chatClient.idle();
    // The start ID may be null until the chat has started. started keeps it from going back into
    // waiting after its answers are taken out.
    if (!started && chatClient.getStartID() != null) {
      started = true;
      waiting.put(chatClient.getStartID(), root);
    }
    // Loops over a copy, because waiting changes during the loop.
    for (Map.Entry<String, DefaultMutableTreeNode> w : new ArrayList<Map.Entry<String, DefaultMutableTreeNode>>(waiting.entrySet())) {
      NewStuff newStuff = chatClient.getNewStuff(w.getKey());
      // The ID of the user's line can come before any answer. It is kept in the node's Entry even
      // while answers are still missing.
      if (newStuff.yourLineID != null)
        ((Entry) w.getValue().getUserObject()).thingID = newStuff.yourLineID;
      // A command leaves waiting with its first batch that has answers.
      if (newStuff.answers.isEmpty()) continue;
      waiting.remove(w.getKey());
      DefaultMutableTreeNode input = addAnswers(w.getValue(), newStuff.answers);
      // The opener is sent once, as a reply under the start answers, and then cleared.
      if (w.getValue() == root && opener != null && input != null) {
        send(input, opener);
        opener = null;
      }
    }
  }

  /** Returns the input row of the last answer that takes a reply, or null. */
  private DefaultMutableTreeNode addAnswers(DefaultMutableTreeNode parent, List<Answer> answers) {
    DefaultMutableTreeNode input = null;
    for (Answer a : answers) {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Entry(a.thingID, a.type, a.text));
      // Error answers get no input row, so they can't be answered and stay leaves.
      if (!a.type.equals("Error"))
        node.add(input = new DefaultMutableTreeNode(new Entry(null, "Input", "", a.isFacadeHole())));
      model.insertNodeInto(node, parent, parent.getChildCount());
      if (node.isLeaf()) // expandPath does nothing for a leaf such as an Error
        makeVisible(new TreePath(node.getPath()));
      else
        expandPath(new TreePath(node.getPath()));
    }
    if (input != null) {
      TreePath path = new TreePath(input.getPath());
      scrollPathToVisible(path);
      // Editing moves to the new input row only if the user isn't typing somewhere else.
      if (!isEditing()) startEditingAtPath(path);
    }
    return input;
  }

  /** Sends the text typed in an input row as a reply to the line above it. */
  private void send(DefaultMutableTreeNode input, String text) {
    DefaultMutableTreeNode lineNode = (DefaultMutableTreeNode) input.getParent();
    Entry line = (Entry) lineNode.getUserObject();
    // A blank reply is dropped and nothing is sent.
    if (text.trim().length() == 0) return;
    DefaultMutableTreeNode yourLine = new DefaultMutableTreeNode(new Entry(null, "YourLine", text));
    // The reply goes just above the input row, so the input stays last and further replies can
    // follow.
    model.insertNodeInto(yourLine, lineNode, lineNode.getIndex(input));
    if (line.type.equals("FacadeHole")) {
      // A suggestion is answered here with thanks or the error, so nothing waits for it in poll.
      OKORError result = chatClient.suggestAnswer_block(line.thingID, text);
      String reply = result.isOK() ? "Thanks, I'll say that." : "# Error! " + result.getError();
      model.insertNodeInto(new DefaultMutableTreeNode(new Entry(null, result.isOK() ? "Line" : "Error", reply)), yourLine, 0);
    } else
      waiting.put(chatClient.sendLine(line.thingID, text), yourLine);
    expandPath(new TreePath(yourLine.getPath()));
  }

  static class Entry {
    String thingID;
    String type; // Line, FacadeHole, Error, YourLine or Input
    String text;
    /**
     * Marks an input row under a FacadeHole, which shows a different hint.
     */
    boolean forFacadeHole;

    Entry(String thingID, String type, String text) {
      this.thingID = thingID;
      this.type = type;
      this.text = text;
    }

    Entry(String thingID, String type, String text, boolean forFacadeHole) {
      this(thingID, type, text);
      this.forFacadeHole = forFacadeHole;
    }

    @Override
    public String toString() {
      // The tree shows and edits this text. Input rows have empty text, so editing starts blank.
      return text;
    }
  }

}
