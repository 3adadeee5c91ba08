/*
 * Runs a system tray icon that shows whether a brain on localhost answers a ping, and offers chat,
 * install, kill, update and diagnostic actions through a popup menu. The constructor builds the
 * icon and menu and installs the brain when the install switch is on and none is present. It then
 * starts a ten-second timer that calls updateIcon, serves its own chat brain on port 7119,
 * registers autostart and quietly checks for a newer jar. updateIcon swaps the happy and sad
 * images when the ping result changes and, while the brain answers, relays its questions as
 * balloons. The dontCheck flag pauses the timer while updateTinyBrain kills, reinstalls and
 * restarts the brain on its own thread.
 */
package net.welvano.tb.tb16;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.StringUtil;
import cytaren.util.SwingTimerHelper;
import cytaren.util.Var;

import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.welvano.tb.tb14.AbstractTextBrain;
import net.welvano.tb.tb14.JSONBrainServer;
import net.welvano.tb.tb15.BrainClient;
import net.welvano.tb.tb15.LocalBrain;
import net.welvano.tb.tb15.ShortRef;
import net.welvano.tb.tb16.chatbrains.TrayIconBrain;
import net.welvano.tb.tb21.CheckEnvironment;
import net.welvano.tb.tb21.PutTBInAutostart;
import net.welvano.tb.tb22.DatabaseBrowser;

import prophecy.common.MemoryDir;
import prophecy.common.Prophecy;

public class TinyBrainTrayIcon {


	public static final String vmOptions = "-Xmx32m";
	
	private static final String helloCaption = "Your computer has come alive!";
    private static final String helloMessage = "Left-click on the computer icon to chat with me, or right-click for more options!"; 
    private static final String shouldInstallBrainCaption = "Your computer has no brain!";
    private static final String shouldInstallBrainMessage = "You should really install a brain on this computer. Do you want me to fix that for you?";


	
	
    private TrayIcon trayIcon;

    
    private final boolean useCentralBrainDefault = false;
	private ImageIcon happyIcon;
	private ImageIcon sadIcon;
	
	
	private SwingTimerHelper iconUpdateTimer;
	/**
	 * Result of the last ping; it picks both the icon image and what a left click does (chat or
	 * install).
	 */
	private boolean isHappy;
	/**
	 * Time in milliseconds of the last backgroundTasks run; starting at zero lets the first run go
	 * ahead.
	 */
	private long lastBackgroundTasks;
	/**
	 * Question texts already shown as balloons, so each text appears only once; the set is never
	 * cleared.
	 */
	private Set<String> seenQuestions = new HashSet<String>();
	/**
	 * Time of the last left mouse press, used to skip the action listener's leftClick if it fires
	 * within a second of that press.
	 */
	private long lastLeftClick;


	private JSONBrainServer iconBrain;
	


	/**
	 * Shared by the update thread and the timer; while it is true the timer skips updateIcon.
	 */
	private Var<Boolean> dontCheck = new Var<Boolean>(false);





	private BrainPing ping = new BrainPing("localhost", "TinyBrainTrayIcon Pinger");
	

    
    
    public static void main(String[] args){
        Prophecy.init();
        new TinyBrainTrayIcon();
    }

    public TinyBrainTrayIcon(){
        try{
            happyIcon = Prophecy.getIconOrFail("computers/happycomputer32.png");
            sadIcon = Prophecy.getIconOrFail("computers/sadcomp32.jpg");

            // Starts as happy so the first image is the happy one; the updateIcon call below
            // corrects it if the ping fails.
            isHappy = true;
            trayIcon = new TrayIcon(getCurrentIcon(), "Hallo! Ich bin TinyBrain, dein vollelektronischer Kumpel 8)");
            SystemTray.getSystemTray().add(trayIcon);



            trayIcon.addMouseListener(new MouseAdapter(){
                @Override
                public void mousePressed(MouseEvent e) {
                	// Only the left button chats or installs; the right button is left to the
                	// popup menu.
                	if(e.getButton()!=MouseEvent.BUTTON1) return;
                	System.out.println("mouse left click");                	
                	leftClick();
                	// Recorded after leftClick returns, so the one-second window starts once the
                	// chat or install action has been started.
                	lastLeftClick = System.currentTimeMillis();
                }
            });

            
            
            PopupMenu pm = new PopupMenu();
            
            
            // chat
            
            
            MenuItem mi = new MenuItem("Chat with central brain...");
            mi.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    newConversation(true);
                }
            });
            
            pm.add(mi);
            mi = new MenuItem("Chat with local brain...");
            mi.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    newConversation(false);
                }
            });
            pm.add(mi);
            
            // install, uninstall, update
            
            pm.addSeparator();
            
            mi = new MenuItem("Install brain");
            mi.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					installBrain();
				}
			});
            pm.add(mi);
            
            mi = new MenuItem("Kill brain");
            mi.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					killBrain();
				}
			});
            pm.add(mi);
            
            mi = new MenuItem("Update TinyBrain");
            mi.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					askAndUpdateTinyBrain(true);
				}
			});
            pm.add(mi);

            
            Menu techMenu = new Menu("Technical stuff");

            mi = new MenuItem("Restart brain");
            mi.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					restartBrain();
					// Refreshes the icon straight away instead of waiting up to ten seconds for
					// the timer.
					updateIcon(false);
				}
			});
            techMenu.add(mi);
            
            mi = new MenuItem("Check environment");
            mi.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    CheckEnvironment ce = new CheckEnvironment();
                    ce.checkIt();
                    GUIUtil.showText("TinyBrain Environment Check", ce.makeReport()+ "\n\nDetails\n-------\n\n" + ce.getDetails());
                }
            });
            techMenu.add(mi);
           
            mi = new MenuItem("Database browser");
            mi.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    new DatabaseBrowser().setVisible(true);
                }
            });
            techMenu.add(mi);

            pm.add(techMenu);

            
            //remove
            
            pm.addSeparator();
            
            mi = new MenuItem("Remove this icon");
            mi.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                	exitTinyBrain();
                }
            });
            pm.add(mi);
            
            
            trayIcon.setPopupMenu(pm);

            
            trayIcon.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					System.out.println("actionListener called");
					// Example: a press at t=5000 sets lastLeftClick to 5000; an action event at
					// t=5400 fails 6000<5400 and is ignored, but one at t=6200 calls leftClick.
					if(lastLeftClick+1000<System.currentTimeMillis())
						leftClick();
				}
			});
            
            
            // With no install, updateIcon(true) always shows the hello or no-brain balloon at
            // startup; after an install, updateIcon(false) shows a balloon only if the ping result
            // differs from the initial happy state.
            if(InstallSwitch.get()&&!LocalBrain.isThere()){
            	System.out.println("Installing brain");
            	String msg = InstallBrain.runAndReturnMessage();
            	if(StringUtil.notEmpty(msg))
            		trayIcon.displayMessage("TinyBrain reporting", msg, TrayIcon.MessageType.INFO);
            	updateIcon(false);
            }else
            	updateIcon(true);
            
            // Polls every 10000 ms; updateIcon runs only while no update is in progress.
            iconUpdateTimer = new SwingTimerHelper(new Runnable() { public void run() {
            	if(!dontCheck.get())
            		updateIcon(false);
            }}, 10000);
            iconUpdateTimer.start();
            
            // Failures are only printed, and iconBrain then stays null.
            tryToStartTrayIconBrain();
          
            // Autostart failures are printed so they do not abort the rest of startup.
            try {
                new PutTBInAutostart().doIt();
			} catch (Throwable e) {
				e.printStackTrace();
			}
            
            // Not forced, so nothing is shown when the installed version is already the latest.
            askAndUpdateTinyBrain(false);

		
            
        }catch(Throwable t){
			// Any failure during setup, including a platform without a system tray, ends up in a
			// popup instead of escaping the constructor.
			Errors.popup(t);
        }
    }
 


	/**
	 * Compares the latest and installed version strings, treating a missing install as "none", so
	 * it always differs. When they match, it returns silently unless forced, in which case it
	 * offers a reinstall. Confirming with OK starts updateTinyBrain.
	 */
	private void askAndUpdateTinyBrain(boolean force) {
		try{// check for jar update
		    String latestMagicJar = InstallMagicJar.getLatestVersion();
		    String installedMagicJar = InstallMagicJar.getInstalledVersion();
		    if(installedMagicJar==null) installedMagicJar="none";
		    String msg;
		    if(latestMagicJar.equals(installedMagicJar)){
		        if(!force){ // nothing to update
		            return;
		        }else
		            msg = "Latest version is installed - "+installedMagicJar+"\n"+
		                    "Update again anyway?";
		    }else
		          msg = "Installed version:\n  "+installedMagicJar+"\n"+
		                "Latest version:\n  "+latestMagicJar+"\n"+
		                "Do you wish to update?";
		            
		    // Cancel or closing the dialog skips the update.
		    if(JOptionPane.showConfirmDialog(null, msg, "TinyBrain", JOptionPane.OK_CANCEL_OPTION)==JOptionPane.OK_OPTION){
		            updateTinyBrain();
		    }
		     
		}catch(Throwable t){
			// The check at every start stays quiet when the downloads host can't be reached.
			if(force) Errors.popup(t); else t.printStackTrace();
		}
	}
    


	/**
	 * Refreshes the icon right after the kill so the sad image and balloon appear without waiting
	 * for the timer.
	 */
	private void killBrain() {
		KillBrain.runAndReportInAWT();
		updateIcon(false);
	}

	/**
	 * Builds a text brain whose start brain is a TrayIconBrain tied to this object and serves it
	 * as JSON on port 7119, keeping its state in the "trayIcon" memory directory.
	 */
	private void tryToStartTrayIconBrain() {
		try{
			AbstractTextBrain brain = new AbstractTextBrain();
			brain.newStart(new TrayIconBrain(brain, this));			
			File trayIconDir = MemoryDir.get("trayIcon");
			iconBrain = new JSONBrainServer(7119, trayIconDir.getPath(), brain);
			iconBrain.start();
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	
	
	/**
	 * Runs on a new thread so the menu handler returns at once. dontCheck stays true for the whole
	 * kill, install and restart sequence, so the timer does not ping a brain that is being
	 * replaced, and the finally block clears it even when a step fails.
	 */
	private void updateTinyBrain() {
        new Thread(){public void run(){
        	try{
        		dontCheck.set(true);
	        	KillBrain.runAndReportInAWT();
	        	InstallMagicJar.installMagicJarAWT(true);
	        	restartBrain();
        	}catch(Throwable t){
        		Errors.popup(t);
        	}finally{
        		dontCheck.set(false);
        	}
        }}.start();
	}
	

	

	/**
	 * Kills and then installs the brain; it does not refresh the icon itself, so callers or the
	 * timer must do that.
	 */
	private void restartBrain() {
				KillBrain.runAndReportInAWT();
	
				InstallBrain.runAndReportInAWT();
	}

	
	/**
	 * A working brain opens a local chat; otherwise the click installs one.
	 */
	private void leftClick() {
		if(isHappy){
			newConversation(false);
		}else{
			installBrain();
		}
	}



	private void installBrain() {
				InstallBrain.runAndReportInAWT();
				updateIcon(false);
	}



	/**
	 * Balloons appear only when the ping result changes, or on every call when force is set.
	 * Example: isHappy is true and the ping fails, so the error balloon shows and the image turns
	 * sad; if the next tick fails again, nothing is shown.
	 */
	private void updateIcon(boolean force) {
		boolean shouldBeHappy = ping.ping();
		if(shouldBeHappy!=isHappy||force){
			if(shouldBeHappy)
				trayIcon.displayMessage(helloCaption, helloMessage, TrayIcon.MessageType.INFO);
			else
				trayIcon.displayMessage(shouldInstallBrainCaption , shouldInstallBrainMessage, TrayIcon.MessageType.ERROR);
		}
		if(shouldBeHappy!=isHappy){
			isHappy = shouldBeHappy;
			trayIcon.setImage(getCurrentIcon());
		}
		// Background tasks run only while the brain answers, using the client the ping just used.
		if(shouldBeHappy){
			backgroundTasks(ping.getBrainClient());
		}
	}
	
	private void backgroundTasks(BrainClient brain) {
		// Throttle: returns unless more than 5000 ms have passed since the last run.
		if(lastBackgroundTasks>=System.currentTimeMillis()-5000) return;
		try{
			// Asks the brain for a question and takes its result of type "Line"; a null result
			// means there is nothing to show.
			ShortRef question = brain.sendCmd_block("get questions for user").ofType("Line");
			if(question==null) return;
			if(seenQuestion(question)) return;
			trayIcon.displayMessage("TinyBrain", question.desc, TrayIcon.MessageType.INFO);
		}catch(Throwable t){
			displayError(t);
		}finally{
			// Set in finally, so failed attempts also count toward the five-second throttle and
			// errors are not shown on every call.
			lastBackgroundTasks = System.currentTimeMillis();
		}
	}

	/**
	 * Records the text on first sight and returns false, so only the first call for a given text
	 * returns false.
	 */
	private boolean seenQuestion(ShortRef question) {
		if(seenQuestions.contains(question.desc)) return true;
		seenQuestions.add(question.desc);
		return false;
	}

	private void displayError(Throwable t) {
		t.printStackTrace();
		trayIcon.displayMessage("TinyBrain Error", t.toString(), TrayIcon.MessageType.ERROR);
	}

	private Image getCurrentIcon() {
		if(isHappy)
			return happyIcon.getImage();
		else
			return sadIcon.getImage();
	}


	/**
	 * Each call opens a separate conversation window; central picks the central brain over the
	 * local one.
	 */
	public void newConversation(boolean central) {
        ConversationWindow win = new ConversationWindow();
        win.startTalk(central);
    }


	/**
	 * Removes the icon and stops the timer and the tray brain server; iconBrain may be null if it
	 * failed to start.
	 */
	private void exitTinyBrain(){
		// do cleanup
		SystemTray.getSystemTray().remove(trayIcon);

		
		iconUpdateTimer.stop();

		if(iconBrain!=null)
			iconBrain.stop();

	}
}
