/*
 * Builds and runs the main window of an audio player, which plays one file at a time through a
 * BasicPlayer wrapped in a PlayerCore. init sets up the core, the command modules, the UI, the
 * drop target and the player listener, in that order, because each step uses what the earlier ones
 * built. Player events are passed to the Swing thread, where they move the seek slider and enable
 * the buttons, and a stop while a file is set advances the playlist. If the local server cannot
 * start, takeOverExistingPlayer can connect to the instance already running and swap in a remote
 * core, which a one-second timer polls.
 */
package ruap.exp.ruap02;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.Lizt;
import cytaren.util.ScalingSplitPane;
import cytaren.util.SwingTimerHelper;
import cytaren.util.Tree;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import javazoom.jlgui.basicplayer.BasicController;
import javazoom.jlgui.basicplayer.BasicPlayer;
import javazoom.jlgui.basicplayer.BasicPlayerEvent;
import javazoom.jlgui.basicplayer.BasicPlayerListener;

import prophecy.common.Prophecy;
import prophecy.common.gui.CenteredLine;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.socket.ObjectURL;
import prophecy.common.socket.SocketHandler;
import prophecy.t.t04.Contacter;

import rua.exp.rua01.CommandPanel;
import rua.exp.rua01.RuaModule;
import rua.exp.rua01.RuapControl;
import rua.exp.rua01.Services;
import rua.exp.rua01.miscmodules.ControlModule;
import rua.exp.rua01.playmodule.PlayModule;

import ruap.db.RuaData;
import ruap.exp.ruap02.browsemodule.BrowseModule;
import ruap.exp.ruap03.RuapServer;
import ruap.exp.ruap03.modules.GeekyModule;
import ruap.exp.ruap03.modules.PlaylistModule;
import ruap.exp.ruap03.modules.youtube.YoutubeModule;

@SuppressWarnings( { "CloneDeclaresCloneNotSupported", "ComparableImplementedButEqualsNotOverridden", "RefusedBequest" } )
public class Ruap02 extends ProphecyFrame implements RuapControl
   {
   // Set to true by startServer when the server fails to start; while a remote core is active, it
   // adds the takeover suffix to the playing label.
   public static boolean experimental = false;
   // Read once at the end of init to decide whether this window opens a RuapServer.
   public static boolean startServer=true;

   // Upper bound for the volume spinner and the clamp in setVolume; gain is volume times 0.01, so
   // 140 gives a gain of 1.4.
   public static final int maxVolume = 140;
   private BasicPlayerListener playerListener;
   // Set only by convertToHeadless; once true, the listener stops touching the seek slider and
   // closing the window no longer calls shutdown.
   private boolean headless=false;
   // True only after RuapServer.start returned without throwing; takeOverExistingPlayer does
   // nothing while this is true.
   private boolean serverRunning;

   // Playback position in milliseconds, counted from the song start; it includes seekValue,
   // because the player counts again from zero after a seek.
   public int songPosition;
   public static String homepageURL = "http://audioplayer.example";

   private boolean multiLine = false;

   public List<RuaModule> modules = new ArrayList<RuaModule>();
   public RuaData ruaData = new RuaData();
   public JTabbedPane tabPane;
   protected CommandPanel commandPanel;
   protected JLabel lblPlaying;

   BasicPlayer player;
   PlayerCore core;
   public SpinnerNumberModel volumeModel;
   public CenteredLine controls;
   public Services services = new Services();

   public JButton btnPause, btnResume, btnPrev, btnNext, btnStop;
   public JSlider seeker;
   // Last slider value seen while the user drags; null means no seek is pending.
   private Integer seekTo;
   // Both values come from the opened event and feed the ms-to-bytes ratio in seek.
   private long songBytes;
   private int songDuration;
   // Null means nothing is playing; updateStateStuff treats STOPPED with a non-null file as the
   // end of a song.
   private File currentFile;
   // Millisecond offset at which playback last started, 0 after play and the requested time after
   // seek.
   private int seekValue;
   public JPanel bigPanel;
   public RemotePlayerCore remotePlayerCore;
   public SwingTimerHelper remoteCoreUpdater;
   private int takeoverCounter;
   public PlaylistPanel playlist;
   public ScalingSplitPane splitPane;

   // init() is left to start(); ProphecyFrame() would call it before ruaData is set.
   public Ruap02()
      {
      super( true );
      }

   @Override
   public void init()
      {
      setTitle( "R:U:A:P (the Really Useful Audio Player)" );

      // bounds
      Rectangle mainWindowBounds = ruaData.config.getMainWindowBounds();
      // A saved bounds rectangle is applied before the maximized state, so the window keeps its
      // normal size for when it is restored.
      boolean mainWindowMaximized = ruaData.config.getMainWindowMaximized();
      if ( mainWindowBounds != null )
         setBounds( mainWindowBounds );
      else
         {
         setSize( 750, 500 );
         GUIUtil.centerOnScreen( this );
         }
      if ( mainWindowMaximized )
         setExtendedState( MAXIMIZED_BOTH );

      // The player and core must exist before makeUI, and the listener is added last because its
      // callbacks touch the slider and the buttons.
      this.player = new BasicPlayer();
      makeLocalCore();
      loadModules();
      makeUI();
      makeDropTarget();
      registerPlayerListener();

      // Sets the initial button states from the core's current status.
      updateStateStuff();

      if ( startServer ) startServer();
      }

private void makeLocalCore()
   {
   // Used by init and by localizeCore to make the local player the active core again.
   core = new LocalPlayerCore( player );
   }

protected void makeUI()
   {
   commandPanel = new CommandPanel( multiLine, this, services );
   commandPanel.setModules( modules );
   commandPanel.init();

   lblPlaying = new JLabel( "", JLabel.CENTER );
   lblPlaying.setFont( new Font( "Arial", Font.PLAIN, 14 ) );
   updateLblPlaying();

   // buttons
   makeControls();

   // seeker
   seeker = new JSlider( JSlider.HORIZONTAL );
   // With a maximum of 1 and disabled, the slider stays inert until the opened event supplies a
   // real duration.
   seeker.setMaximum( 1 );
   seeker.setValue( 0 );
   seeker.setEnabled( false );
   seeker.addChangeListener( new ChangeListener()
      {
      @Override
      public void stateChanged( ChangeEvent event )
         {
         // Dragging only records the value, and one seek runs on release; without this, each drag
         // step would reopen the file.
         if ( seeker.getValueIsAdjusting() )
            seekTo = seeker.getValue();
         else
            {
            if ( seekTo != null )
               {
               seek( seekTo );
               seekTo = null;
               }
            }
         }
      } );

   makeBigPanel();

   getContentPane().add( bigPanel );

   // Closing is handled by the window listener below, so a headless window can be closed without
   // exiting the program.
   setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
   addWindowListener(
      new WindowAdapter()
         {
         @Override
         public void windowClosing( WindowEvent event )
            {
            System.out.println( "windowClosing, headless=" + headless );
            if ( ! headless ) shutdown();
            }
         @Override
         public void windowActivated( WindowEvent event )
            {
            // Keeps keyboard focus in the command input each time the window is activated.
            commandPanel.focusInputArea();
            }
         } );

   }

// reopens the current file and skips to the byte offset proportional to the requested time
private void seek( int ms )
   {
   if ( currentFile == null ) return;
   // The time is turned into a byte offset by the song's bytes-per-ms ratio, e.g. ms=60000 with
   // songBytes=4800000 and songDuration=240000 gives bytes=1200000.
   long bytes = (long) ( (double) ms * songBytes / songDuration );
   System.out.println( "ms=" + ms + ", songBytes=" + songBytes + ", duration=" + songDuration + ", bytes=" + bytes );
   try
      {
      // seekValue is set before reopening so that the progress events that follow add it back;
      // songPosition drops to 0 until the first one arrives.
      seekValue = ms;
      songPosition = 0;
      player.open( currentFile );
      player.seek( bytes );
      player.play();
      }
   catch ( Throwable throwable )
      {
      services.report( throwable );
      }
   }

private void registerPlayerListener()
   {
   player.addBasicPlayerListener( playerListener=
   new BasicPlayerListener()
      {
      @Override
      public void opened( Object object, Map map )
         {
         Object bytes = map.get( "audio.length.bytes" );
         Object duration = map.get( "duration" );
         // If either value is missing or not numeric, the seek slider stays disabled for this
         // song.
         if ( duration instanceof Number && bytes instanceof Number )
            {
            final long microseconds = ( (Number) duration ).longValue();
            SwingUtilities.invokeLater(
               new Runnable()
                  {
                  public void run()
                     {
                     // The reported duration is in microseconds, e.g. 240000000 becomes 240000 ms,
                     // the unit the slider and seek use.
                     songDuration = (int) ( microseconds / 1000 );
                     songBytes = ( (Number) bytes ).longValue();
                     if ( ! headless )
                        {
                        seeker.setMaximum( songDuration );
                        seeker.setEnabled( true );
                        }
                     }
                  } );
            }
         }
      @Override
      public void progress( int bytes, long microseconds, byte[] pcmData, Map map )
         {
         SwingUtilities.invokeLater(
            new Runnable()
               {
               public void run()
                  {
                  // Updates are skipped while the user drags, so the slider does not jump out from
                  // under the mouse.
                  if ( ! seeker.getValueIsAdjusting() )
                     {
                     // E.g. after a seek to 60000 ms, a progress time of 5000000 microseconds
                     // gives a position of 65000 ms.
                     songPosition = (int) ( microseconds / 1000 ) + seekValue;
                     if ( ! headless )
                        seeker.setValue( songPosition );
                     }
                  }
               } );
         }
      @Override
      public void stateUpdated( BasicPlayerEvent basicPlayerEvent )
         {
         SwingUtilities.invokeLater(
            new Runnable()
               {
               public void run()
                  {
                  // A headless player updates too, so a finished song still moves on to the next one.
                  updateStateStuff();
                  }
               } );
         }
      @Override
      public void setController( BasicController controller ) { }
      } );
   }

private void updateStateStuff()
   {
   // Status comes from the active core, so the buttons follow the remote player while one is
   // active.
   int status = core.getStatus();
   btnPause.setEnabled( status == BasicPlayer.PLAYING );
   btnResume.setEnabled( status == BasicPlayer.PAUSED );
   btnStop.setEnabled( status == BasicPlayer.PLAYING || status == BasicPlayer.PAUSED );
   // Both doStop and manualStop clear currentFile, so a STOPPED event that comes after a manual
   // stop does not advance the playlist again.
   if ( status == BasicPlayer.STOPPED && currentFile != null )
      {
      doStop();
      stopped();
      }
   }

private void doStop()
   {
   currentFile = null;
   seeker.setValue( 0 );
   seeker.setEnabled( false );
   updateLblPlaying();
   }

private void makeControls()
   {
   // Starts at the saved volume, ranges over 0..maxVolume, and steps by 5.
   volumeModel = new SpinnerNumberModel( ruaData.config.getVolume(), 0, maxVolume, 5 );
   JSpinner spinner = new JSpinner( volumeModel );
   volumeModel.addChangeListener(
         new ChangeListener()
            {
            @Override
            public void stateChanged( ChangeEvent event )
               {
               updateVolume();
               }
            } );
   controls = new CenteredLine();
   controls.add( new JLabel( "Volume:" ) );
   controls.add( spinner );
   controls.add( new JLabel( "%  " ) );

   btnPause = new JButton( "Pause" );
   btnPause.addActionListener( new ActionListener()
      {
      @Override
      public void actionPerformed( ActionEvent event )
         {
         pause();
         }
      } );

   btnResume = new JButton( "Resume" );
   btnResume.addActionListener( new ActionListener()
      {
      @Override
      public void actionPerformed( ActionEvent event )
         {
         resume();
         }
      } );

   btnPrev = new JButton( "Prev" );
   btnPrev.addActionListener( new ActionListener()
      {
      @Override
      public void actionPerformed( ActionEvent event )
         {
         previous();
         }
      } );

   btnNext = new JButton( "Next" );
   btnNext.addActionListener( new ActionListener()
      {
      @Override
      public void actionPerformed( ActionEvent event )
         {
         next();
         }
      } );

   btnStop = new JButton( "Stop" );
   btnStop.addActionListener( new ActionListener()
      {
      @Override
      public void actionPerformed( ActionEvent event )
         {
         manualStop();
         }
      } );

   controls.add( btnPause );
   controls.add( btnResume );
   controls.add( btnPrev );
   controls.add( btnNext );
   controls.add( btnStop );
   }

private void updateVolume()
   {
   try
      {
      int volume = getVolume();
      // Every change is saved to the config, even when no song is open.
      ruaData.config.setVolume( volume );
      int status = player.getStatus();
      // Gain is applied only to the local player and only while a song is open; play calls this
      // again afterwards, so a new song picks up the current volume.
      if ( status == BasicPlayer.PLAYING || status == BasicPlayer.PAUSED )
         player.setGain( volume * .01 );
      }
   catch ( Throwable throwable )
      {
      services.report( throwable );
      }
   }

private void makeDropTarget()
   {
   // Drops anywhere in the content pane are handled by handleFileDrop.
   new DropTarget( getContentPane(), new DropTargetAdapter()
      {
      @Override
      public void drop( DropTargetDropEvent event )
         {
         System.out.println( "DropTarget: drop received" );
         handleFileDrop( event );
         }
      } );
   }

private void handleFileDrop( DropTargetDropEvent event )
   {
   try
      {
      Transferable transferable = event.getTransferable();
      DataFlavor flavors[] = transferable.getTransferDataFlavors();
      for ( DataFlavor flavor : flavors )
         {
         System.out.println( "flavor: " + flavor );
         // The first flavor that is a file list is used, and only the first file of that list is
         // played; an empty list is accepted but plays nothing.
         if ( flavor.isFlavorJavaFileListType() )
            {
            event.acceptDrop( event.getDropAction() );
            @SuppressWarnings( { "unchecked" } )
            List<File> list = (List<File>) transferable.getTransferData( flavor );
            if ( list.size() != 0 )
               play( list.get( 0 ) );
            event.dropComplete( true );
            return;
            }
         }
      // Falls through to rejectDrop when no flavor is a file list.
      System.out.println( "Unknown data flavors (" + flavors.length + ")" );
      }
   catch ( Throwable throwable )
      {
      Errors.add( throwable );
      }
   event.rejectDrop();
   }

public void loadModule( RuaModule module )
   {
   // Modules are wired to the data and this control before makeUI hands the list to the command
   // panel.
   module.setRuaData( ruaData );
   module.setControl( this );
   modules.add( module );
   }

public void escape()
   {
   commandPanel.escape();
   }

protected void startServer()
   {
   try
      {
      // If start throws, serverRunning stays false, which is what lets takeOverExistingPlayer
      // proceed later.
      new RuapServer( this ).start();
      serverRunning=true;
      }
   catch ( Throwable throwable )
      {
      throwable.printStackTrace();
      // The port is taken by an earlier player, so this one offers "takeover".
      experimental = true;
      }
   }

public void play( File file )
   {
   // The playlist methods pass null here when there is no song, which makes them no-ops.
   if ( file == null ) return;
   // Playing a local file ends any remote takeover first, so the local player becomes the
   // active core again. That clears the remote file, so it runs before the file is set.
   localizeCore();
   this.currentFile = file;
   // Resets the offset, so positions count from the start of the new song.
   seekValue = 0;
   updateLblPlaying();

   try
      {
      ruaData.recentFiles.addFile( file.getPath() );
      player.open( file );
      player.play();
      // Applies the stored volume as gain now that the player status is PLAYING.
      updateVolume();
      }
   catch ( Throwable throwable )
      {
      Errors.add( throwable );
      }
   }

private void localizeCore()
   {
   // Does nothing while the local core is already active.
   if ( remotePlayerCore != null )
      {
      remotePlayerCore.closeConnection();
      remotePlayerCore = null;
      System.out.println( "Now playing locally" );
      makeLocalCore();
      currentFile = null;
      updateLblPlaying();

      updateStateStuff();
      }

   }

private void updateLblPlaying()
   {
   String text = "Currently playing: " + ( currentFile == null ? "Nothing" : currentFile.getPath() );
   if ( remotePlayerCore != null && experimental )
      text += " [takeover mode]";
   lblPlaying.setText( text );
   lblPlaying.setToolTipText( lblPlaying.getText() );
   }

public int getVolume()
   {
   return (Integer) volumeModel.getValue();
   }

public void setVolume( int percent )
   {
   // Clamps to 0..maxVolume, e.g. 200 becomes 140 and -5 becomes 0; the spinner listener then
   // saves the value and applies it.
   volumeModel.setValue( Math.max( 0, Math.min( maxVolume, percent ) ) );
   }

public void manualStop()
   {
   try
      {
      // Any takeover ends first, so the stop below reaches the local player.
      if ( remotePlayerCore != null )
         localizeCore();
      // currentFile is cleared before core.stop, so the STOPPED event that follows does not
      // trigger stopped() and advance the playlist.
      doStop();
      core.stop();
      }
   catch ( Throwable throwable )
      {
      services.report( throwable );
      }
   }

public void pause()
   {
   try
      {
      core.pause();
      // A remote core sends no player events, so the buttons are updated here.
      updateStateStuff();
      }
   catch ( Throwable throwable )
      {
      services.report( throwable );
      }
   }

public void resume()
   {
   try
      {
      // Refreshes the buttons directly, as pause does, since a remote core sends no player events.
      core.resume();
      updateStateStuff();
      }
   catch ( Throwable throwable )
      {
      services.report( throwable );
      }
   }

protected void makeBigPanel()
   {
   // The letters are the layout keys that the add calls below use to place each component.
   bigPanel = new JPanel( new LetterLayout( "M", "M", "P", "C", "S", "A" ) );
   playlist = new PlaylistPanel( this, services );
   TitledBorder border = BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), "Playlist" );
   playlist.setBorder( border );

   // The divider starts at the fraction saved in the config, which shutdown writes back.
   splitPane = new ScalingSplitPane( JSplitPane.HORIZONTAL_SPLIT, ruaData.config.getMainWindowSplit() );
   splitPane.setLeftComponent( commandPanel.thePanel );
   splitPane.setRightComponent( GUIUtil.withInset( playlist, 5, 10, 5, 5 ) );

   bigPanel.add( "M", splitPane );
   bigPanel.add( "P", GUIUtil.withInset( lblPlaying, 0, 10, 0, 10 ) );
   bigPanel.add( "C", GUIUtil.withInset( controls, 0, 10, 0, 10 ) );
   bigPanel.add( "S", GUIUtil.withInset( GUIUtil.withLabel( "Seek:", seeker ), 0, 10, 0, 6 ) );

   JLabel label = GUIUtil.labelWithTooltip( getAboutLine() );
   label.setHorizontalAlignment( SwingConstants.RIGHT );
   bigPanel.add( "A", GUIUtil.withInset( label, 0, 10, 5, 10 ) );
   }

public void stopped()
   {
   // Called when a song ends; after the last song nothing more plays.
   if ( playlist.hasNextSong() )
      {
      playlist.selectNextSong();
      play( playlist.getCurrentSong() );
      }
   }

public void playPlaylist()
   {
   // If no song is selected yet, the next one is selected, so playback starts at the first
   // available song.
   if ( playlist.getCurrentSong() == null )
      playlist.selectNextSong();
   play( playlist.getCurrentSong() );
   }

public void shutdown()
   {
   // The bounds, the maximized flag and the split fraction are stored before System.exit ends the
   // process.
   ruaData.config.setMainWindowBounds( getBounds(), getExtendedState() == MAXIMIZED_BOTH );
   ruaData.config.setMainWindowSplit( (float) splitPane.getRelativeDividerLocation() );
   System.exit( 0 );
   }

public void previous()
   {
   // Selects and plays; when no song is selected, play receives null and returns.
   playlist.selectPreviousSong();
   play( playlist.getCurrentSong() );
   }

public void next()
   {
   playlist.selectNextSong();
   play( playlist.getCurrentSong() );
   }

public void addToPlaylistAndPlay( File file )
   {
   // Adds the file as a single-element list, selects it and plays it at once.
   playlist.addAndSelect( Lizt.of( file ) );
   play( playlist.getCurrentSong() );
   }

public void addToPlaylist( File file )
   {
   // Appends at the end of the playlist.
   playlist.add( file, playlist.getLength() );
   }

// Appends without moving the cursor, so the song after the current one still plays next.
public void addToPlaylist( List<File> list )
   {
   for ( File file : list )
      playlist.add( file, playlist.getLength() );
   }

public void loopCurrentSong()
   {
   if ( playlist.getCurrentSong() != null )
      {
      // Any loop on the current song is cleared before the one-song range from the cursor to
      // cursor + 1 is set.
      unloopCurrentSong();
      playlist.loop( playlist.getCursorIndex(), playlist.getCursorIndex() + 1 );
      }
   }

public void unloopCurrentSong()
   {
   if ( playlist.getCurrentSong() != null )
      playlist.unloop( playlist.getCursorIndex(), playlist.getCursorIndex() + 1 );
   }

public int getSongDuration()
   {
   return songDuration;
   }

public int getSongPosition()
   {
   return songPosition;
   }

// Returns "" when nothing plays, the value that takeOverExistingPlayer checks for.
public String getCurrentSong()
   {
   return currentFile == null ? "" : currentFile.getAbsolutePath();
   }

public int getStatus()
   {
   // Always reads the local player, even while a remote core is active.
   return player.getStatus();
   }

public int getTakeoverCounter()
   {
   return takeoverCounter;
   }

public void increaseTakeoverCounter()
   {
   takeoverCounter++;
   System.out.println( "New takeover!! Total count now: " + takeoverCounter );
   }

// Success and failure are both reported through the command panel and services.
public void savePlaylist( File file )
   {
   try
      {
      playlist.savePlaylist( file );
      message( "Playlist saved as " + file.getPath() );
      }
   catch ( Throwable throwable )
      {
      services.report( throwable );
      }
   }

public void loadPlaylist( File file )
   {
   try
      {
      playlist.loadPlaylist( file );
      message( "Playlist loaded (" + file.getPath() + ")" );
      }
   catch ( Throwable throwable )
      {
      services.report( throwable );
      }
   }

private void message( String s )
   {
   commandPanel.message( s );
   }

public RuaData getRuaData()
   {
   return ruaData;
   }

public static void main( String[] arguments )
   {
   new Ruap02().start();
   }

public void start()
   {
   // Error popups, UI setup and the language switch come before init, and the window is shown only
   // after init has built everything.
   Errors.setPopup( true );
   Prophecy.initUI();
   Prophecy.switchToEnglish();
   init();
   setVisible( true );
   }

public void dup()
   {
   // Inserts a second copy of the current song right after the cursor, so it plays again next.
   File song = playlist.getCurrentSong();
   if ( song != null )
      playlist.add( song, playlist.getCursorIndex() + 1 );
   }

public void convertToHeadless()
   {
   // Only the window is disposed; the player and its listener keep running, so songs still
   // advance.
   if ( headless ) return;
   headless = true;
   dispose();
   }

public void takeOverExistingPlayer()
   {
   try
      {
      // The instance that runs the server has no other player to take over.
      if ( serverRunning ) return;
      ObjectURL objectURL = new ObjectURL( ObjectURL.fixURL( "socket[50523]" ) );
      SocketHandler socketHandler = new Contacter( objectURL ).callJ();
      // Sends a headless command and waits for an OK before treating the connection as a remote
      // core.
      socketHandler.println( new Tree( "headless" ) );
      socketHandler.expectOK();
      remotePlayerCore = new RemotePlayerCore( socketHandler );

      // From here on, pause, resume, stop and the button states go through the remote core.
      core = remotePlayerCore;

      int duration = remotePlayerCore.getSongDuration();
      seeker.setMaximum( duration );

      String song = remotePlayerCore.getCurrentSong();
      // The server answers "" when nothing plays.
      currentFile = song.length() != 0 ? new File( song ) : null;
      updateLblPlaying();
      updateStateStuff();

      Runnable regularUpdateTask = new Runnable()
         {
         public void run()
            {
            // The task stops its own timer once localizeCore has cleared the remote core.
            if ( remotePlayerCore == null )
               remoteCoreUpdater.stop();
            else
               {
               RegularUpdate regularUpdate = remotePlayerCore.getRegularUpdate();
               seeker.setValue( regularUpdate.songPosition );
               // The poll reports when yet another instance has taken over, and this window then
               // exits through shutdown.
               if ( regularUpdate.anotherTakeover )
                  shutdown();
               }
            }
         };
      remoteCoreUpdater = new SwingTimerHelper( regularUpdateTask, 1000 );
      remoteCoreUpdater.installOn( seeker );
      }
   catch ( Throwable throwable )
      {
      // Failures are only printed; if the connection fails before the core is swapped, the local
      // core stays active.
      throwable.printStackTrace();
      }
   }

public void loopAll()
   {
   // Loops the whole playlist, from index 0 to its length.
   playlist.loop( 0, playlist.getLength() );
   }

protected void loadModules()
   {
   // Modules are added to the list in this order, and the command panel receives that list.
   loadModule( new PlayModule() );
   loadModule( new ControlModule() );
   loadModule( new BrowseModule() );
   loadModule( new YoutubeModule() );
   loadModule( new PlaylistModule() );
   loadModule( new GeekyModule() );
   }

public String getAboutLine()
   {
   // Shown, right-aligned, on the bottom row of the window.
   return "R:U:A:P by Jane Doe. v5 (June 2nd 2011)";
   }

}
