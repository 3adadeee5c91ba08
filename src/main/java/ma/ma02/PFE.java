/*
 * Shows a window with a text field and a log view, and records start-up, every change of the
 * field's text and window closing as timestamped lines. log() sends each line to the view, to an
 * in-memory buffer for this run and to the end of pfe.log; the Stuff menu's upload action logs in
 * and sends that buffer as a document snippet.
 */
package ma.ma02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import net.welvano.tb.remote.ServerConnection;
import net.welvano.tb.remote.Snippet;
import net.welvano.tb.remote.SnippetTypes;
import net.welvano.tb.tb07.PasswordUtil;

import prophecy.common.LogView;

/** Program For Everything **/
public class PFE {
  
  private static final String logPath= "pfe.log";
  private JTextField textField;
  private LogView logView;
  private RandomAccessFile logFile;
  /**
   * Holds only the lines logged since this instance started, not earlier contents of the log file;
   * this buffer is what uploadLog() sends.
   */
  private StringBuilder currentLog= new StringBuilder();
  
  public static void main(String[] args) {
    new PFE();
  } //end of main()
  
  public PFE() {
    // If the log file cannot be opened, the error is shown and the constructor returns before any
    // window is built, so nothing appears on screen.
    try {
      logFile= new RandomAccessFile(logPath, "rw");
    } catch (FileNotFoundException e) { Errors.popup(e); return; }
    
    JFrame window= new JFrame("Program For Everything");
    window.setSize(400, 400);
    
    textField= new JTextField();
    logView= new LogView();
    
    // log() prints to logView and writes to logFile, so this call must stay after both are
    // created.
    log("Program For Everything was started.");
    
    window.getContentPane().setLayout(new LetterLayout("T", "L","L").setBorder(10));
    window.getContentPane().add("T", textField);
    window.getContentPane().add("L", logView);
    
    JMenuBar menuBar= new JMenuBar();
    {
      JMenu stuffMenu= new JMenu("Stuff");
      stuffMenu.setMnemonic('s');
      {
        JMenuItem uploadLog= new JMenuItem(
            new AbstractAction("Upload log") { 
          public void actionPerformed(ActionEvent e) {
            uploadLog();
          }
        }); 
        stuffMenu.add(uploadLog);
      }
      menuBar.add(stuffMenu);
    }
    window.setJMenuBar(menuBar);
    
    GUIUtil.addDocumentListener(textField, new Runnable() {
      public void run() {
        log("Text: "+textField.getText());
      }      
    });
    
    window.addWindowListener(new WindowAdapter() {
      @Override public void windowClosing(WindowEvent e) {
        log("Program For Everything was ended.");
      }
    });
    
    GUIUtil.centerOnScreen(window);
    GUIUtil.showMainFrame(window);
  } //end of ctor()
  
  private void uploadLog() {
    final ServerConnection connection;
    
    String userName= TBDefaultUser.getInAWTContext();
    if (userName==null) return;
    char[] password= PasswordUtil.readPasswordFromFileOrAWT(userName);
    connection= new ServerConnection();
    if (!connection.login(userName, password)) {
      JOptionPane.showMessageDialog(null, "Could not log in");
      return;
    }
    
    // The snippet body is the buffer at this moment, so the "Log uploaded" line logged below only
    // shows up in a later upload.
    Snippet snippet= new Snippet("A PFE log", currentLog.toString(), SnippetTypes.SN_DOCUMENT);
    try {
      long id = connection.createSnippet(snippet, true);
      log("Log uploaded as #"+id);
    } catch (Exception e) {
      Errors.popup(e);
    }
  }

  private void log(String s) {
    String ds= date()+" | "+s;
    logView.println(ds);
    currentLog.append(ds+"\n");
    try {
      // Mode "rw" opens with the pointer at offset 0, so without this seek each write would
      // overwrite the start of the existing file instead of appending.
      logFile.seek(logFile.length());
      logFile.write((ds+"\n").getBytes("UTF-8"));
      logFile.close();
      logFile= new RandomAccessFile(logPath, "rw");
    } catch (IOException e) { Errors.popup(e); }
  } //end of log()
  
  private String date() {
    DateFormat f= new SimpleDateFormat("HH:mm:ss");
    return f.format(new Date());
  } //end of date()

  
  
  
} //end of class PFE
