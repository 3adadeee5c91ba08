/*
 * Panel with a text area in a scroll pane that follows new text only while the view is already at
 * the bottom. The caret is set never to move on edits, so appending alone does not scroll.
 * Instead, a document listener checks on every change whether the vertical bar is within a small
 * tolerance of its end. If it is, the listener scrolls the area to its last rows later on the
 * event thread. Callers write to the area through getTextArea.
 */
package prophecy.lua.runlua;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Rectangle;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultCaret;

public class ScrollingTextAreaPanel extends JPanel {
    
    public ScrollingTextAreaPanel() {
        // Must run before the caret and listener setup, because the fields are null until
        // initComponents creates them.
        initComponents();

        ((DefaultCaret)jTextArea.getCaret()).setUpdatePolicy( DefaultCaret.NEVER_UPDATE );
        jTextArea.getDocument().addDocumentListener( new ScrollingDocumentListener() );
    }    

    private void initComponents() {

        jScrollPane = new JScrollPane();
        jTextArea = new JTextArea();

        jScrollPane.setViewportView(jTextArea);

        this.setLayout( new BorderLayout() );
        this.add(jScrollPane,BorderLayout.CENTER);
                
    }

    // Keeps the view at the bottom when text changes while it is already scrolled down
    class ScrollingDocumentListener implements DocumentListener {
        public void changedUpdate(DocumentEvent evt) {
            maybeScrollToBottom();
        }

        public void insertUpdate(DocumentEvent evt) {
            maybeScrollToBottom();
        }

        public void removeUpdate(DocumentEvent evt) {
            maybeScrollToBottom();
        }
        
        private void maybeScrollToBottom() {
            JScrollBar bar = jScrollPane.getVerticalScrollBar();
            // Measured now, before the view grows for the new text, so the position before the
            // change decides.
            boolean atBottom = isScrollBarFullyExtended(bar);
            if (atBottom) {
                // Posted twice so the scroll runs after events already queued, such as the
                // relayout that gives the text area its new height.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                scrollToBottom(jTextArea);
                            }
                        });
                    }
                });
            }
        }
    }
        
    /**
     * Slack in scroll-bar units, so a view a few pixels short of the end still counts as at the
     * bottom.
     */
    private static final int tolerance = 10;
    
    public static boolean isScrollBarFullyExtended(JScrollBar vScrollBar) {
        BoundedRangeModel model = vScrollBar.getModel();
        int extent = model.getExtent();
        // For example, extent 200, value 795 and maximum 1000 give 200+795+10 = 1005 >= 1000, so
        // the view is at the bottom. A value of 780 gives 990, which is not.
        return (extent + model.getValue() + tolerance >= model.getMaximum());
    }

    public static void scrollToBottom(JComponent comp) {
        Rectangle visRect = comp.getVisibleRect();
        // With a component height of 1000 and a visible height of 200, y becomes 800, showing the
        // last 200 pixels.
        visRect.y = comp.getHeight()-visRect.height;
        comp.scrollRectToVisible(visRect);
    }
    
    JScrollPane jScrollPane;

    JTextArea jTextArea;
    
    public JTextArea getTextArea() { return jTextArea; }
    

}
