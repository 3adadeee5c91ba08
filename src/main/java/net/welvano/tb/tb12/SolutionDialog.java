/*
 * A form window that uploads Lua code as a new snippet under a user's account; setters fill its
 * fields before it is shown. Pressing Upload takes the trimmed user name and reads that user's
 * password from a file, or asks for it if none is found. It then logs in over a new
 * ServerConnection and creates a snippet from the title, code, comment and public flag. On success
 * it reports the new id and closes; any failure is shown in a popup and the window stays open.
 */
package net.welvano.tb.tb12;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.remote.SnippetTypes;
import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;
import net.welvano.tb.tb07.PasswordUtil;

import prophecy.common.Prophecy;
import prophecy.common.gui.Form;
import prophecy.common.gui.ProphecyFrame;

/**
 * TB #12 Upload Solution dialog
 */
public class SolutionDialog extends ProphecyFrame {

    private final JTextField tfTitle=new JTextField();
    private final JTextArea taCode=new JTextArea();
    private final JTextArea taComment=new JTextArea();
    private final JTextField tfUser=new JTextField();
    private final JCheckBox chkPublic=new JCheckBox();

    public SolutionDialog() {
        super("Upload solution to TinyBrain");

        Form form=new Form();

        form.addRow("Title", tfTitle);
        form.addRow("Code", GUIUtil.withMinimumHeight(new JScrollPane(taCode), 100));
        form.addRow("Comment", GUIUtil.withMinimumHeight(new JScrollPane(taComment), 100));
        form.addRow("Make solution public", chkPublic);
        form.addRow("Upload as user", tfUser);

        final JButton btn= new JButton("Upload");
        form.addRow("", btn);

        getContentPane().add(GUIUtil.withInset(form));

        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    // An empty name after trimming is raised as an IOException, so it reaches the
                    // same popup as every other failure.
                    String user=tfUser.getText().trim();
                    if (user.length()==0)
                        throw new IOException("Please enter a user name");

                    char[] password= PasswordUtil.readPasswordFromFile(user);
                    // With no password on file the user is asked; cancelling returns with no
                    // message and leaves the dialog open.
                    if (password==null) {
                        String passwd= TinyBrainUtils.showPasswordDialog(new MiniDB(), SolutionDialog.this,
                                "Please enter password for "+user, "");
                        if (passwd==null)
                            return;
                        password=passwd.toCharArray();
                    }

                    ServerConnection sc=new ServerConnection();
                    if (!sc.login(user, password))
                        throw new IOException("Could not log in as "+user+"...");

                    // Always uploaded with the Lua snippet type.
                    Snippet snippet=new Snippet(tfTitle.getText(), taCode.getText(), SnippetTypes.SN_LUA);
                    snippet.comment=taComment.getText();
                    snippet.isPublic=chkPublic.isSelected();
                    long id=sc.createSnippet(snippet);

                    String description="Solution uploaded as #"+id+"!\n"+
                            "http://snippets.example/"+id;
                    JOptionPane.showMessageDialog(SolutionDialog.this, description);
                    // Closes only after success; any Throwable, errors included, goes to the catch
                    // and keeps the dialog open.
                    dispose();
                } catch (Throwable t) {
                    Errors.popup(t);
                }
            }
        });

        pack();
        // Keeps the height that pack computed from the rows but fixes the width at 600 pixels.
        setSize(600, getHeight());
        GUIUtil.centerOnScreen(this);
    }

    @Override
    public void setTitle(String title) {
        tfTitle.setText(title);
    }

    public void setCode(String code) {
        taCode.setText(code);
    }

    public void setComment(String comment) {
        taComment.setText(comment);
    }

    public void setUser(String user) {
        tfUser.setText(user);
    }

    public static void main(String[] args) {
        Prophecy.init();
        GUIUtil.showMainFrame(new SolutionDialog());
    }

    public void setPublic(boolean pub) {
        chkPublic.setSelected(pub);
    }
}
