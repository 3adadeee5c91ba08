/*
 * Full-window image viewer for one directory of pictures, opened on a given file or on the
 * directory's first image. The constructor resolves the path, lists the pictures, picks the
 * starting index and wires up the key, double-click and drag handlers. Every change of index goes
 * through setIndex(), which reloads the picture via loadImage(). Arrow, Home and End keys move
 * between images with wrap-around, + and - zoom, a or g resets the zoom, Escape closes,
 * double-click toggles full screen, and dragging pans the scroll pane.
 */
package ma.ma03;

import cytaren.util.Errors;
import cytaren.util.GUIUtil;
import cytaren.util.Log;
import cytaren.util.StringUtil;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JScrollPane;

import prophecy.common.Prophecy;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.image.ImageSurface;

public class PicViewer extends ProphecyFrame {

  private File dir;
  private final List<File> files; // non-null, non-empty list of image files!
  private String fileName; // init non-null
  private int index; // current image index
  private final ImageSurface imageSurface;
  private final JScrollPane scrollPane;
  private boolean fullScreen;
  /**
   * Factor per + or - key press: from zoom 1, + gives 1.5 and then 2.25, and - from 1.5 returns to
   * 1.
   */
  private double zoomStep= 1.5;
  
  private Point dragStart; 
  /**
   * Scroll bar positions when the mouse was pressed; drags are measured from these.
   */
  private int originalX, originalY;
  
  // The arg is either a directory or a file name relative to the current directory
  public PicViewer(String pathName) throws IOException {
    File fileOrDir= new File(pathName);
    if (fileOrDir.isFile()) {
      fileName= fileOrDir.getName();
      dir= fileOrDir.getAbsoluteFile().getParentFile();
    } else if (fileOrDir.isDirectory()) {
      dir= fileOrDir;
    } else throw new IOException("Directory or file not found: "+pathName);
    
    files= new FindPictures(dir).listFiles();
    // An empty list is rejected here, so the later index arithmetic never takes a remainder by
    // zero.
    if (files.isEmpty()) {
      String s= "No images in directory "+dir.getAbsolutePath();
      Log.info(s);
      throw new IOException(s);
    }
    
    // Turn fileName into an index
    if (fileName!=null) {
      index= indexOfFile(fileName);
      // Fall back to the first image if the file is not among the listed pictures
      if (index<0) {
        Log.surprise("File "+fileName+" not found in "+dir.getPath());
        index= 0; 
      }
    } else {
      fileName= files.get(0).getName();
    }  
    
    setSize(500, 500);
    setTitle("Pic Viewer");

    // Dragging pans here, so the surface's drag selection is switched off.
    imageSurface= new ImageSurface() {
      public void setSelection(Rectangle selection) {}
    };
    scrollPane= imageSurface.makeScrollPane();
    getContentPane().add(scrollPane);
      
    addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        // With 5 files, Right from index 4 gives (4+1)%5 = 0 and Left from 0 gives (0+5-1)%5 = 4;
        // adding the size before subtracting keeps the value non-negative.
        if (e.getKeyCode()==KeyEvent.VK_RIGHT) setIndex((index+1)%files.size());
        else if (e.getKeyCode()==KeyEvent.VK_LEFT) setIndex((index+files.size()-1)%files.size());
        else if (e.getKeyCode()==KeyEvent.VK_HOME) setIndex(0);
        else if (e.getKeyCode()==KeyEvent.VK_END) setIndex(files.size()-1);
        else if (e.getKeyCode()==KeyEvent.VK_ESCAPE) dispose();
        else if (e.getKeyChar()=='a' || e.getKeyChar()=='g') setZoom(1);
        else if (e.getKeyChar()=='+') setZoom(imageSurface.getZoomX()*zoomStep);
        else if (e.getKeyChar()=='-') setZoom(imageSurface.getZoomX()/zoomStep);
      }
    });

    imageSurface.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount()==2) {
          if (fullScreen) exitFullscreen(); 
          else goFullscreen();
        }
      }
      
      public void mousePressed(MouseEvent e) {
        dragStart= e.getLocationOnScreen(); // as getPoint() depends on the current scrolling position
        originalX= scrollPane.getHorizontalScrollBar().getValue();
        originalY= scrollPane.getVerticalScrollBar().getValue();
      }
    });
    
    imageSurface.addMouseMotionListener(new MouseMotionListener() {
      public void mouseMoved(MouseEvent e) {}
      public void mouseDragged(MouseEvent e) {
        // No press has been seen on the surface yet, so there is no origin to measure from.
        if (dragStart==null) return;

        Point now= e.getLocationOnScreen();
        // E.g. pressing with the horizontal bar at 200 and dragging 30 pixels right sets the bar
        // to 170, so the image follows the pointer.
        int deltaLeft= now.x-dragStart.x;
        int deltaDown= now.y-dragStart.y;
        // Must move in the opposite direction!
        int left= originalX-deltaLeft;
        int up= originalY-deltaDown;
        
        scrollPane.getHorizontalScrollBar().setValue(left);
        System.out.println(left+"/"+up);
        scrollPane.getVerticalScrollBar().setValue(up);
      } //end of mouseDragged()
      
    });
    
    loadImage();
    
    GUIUtil.centerOnScreen(this);
    setVisible(true);
  } //end of ctor()
  
	private void setZoom(double zoom) {
	  imageSurface.setZoom(zoom);
	  repaint();
	} //end of setZoom()
	
  private void goFullscreen() {
    GraphicsDevice dev= GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    // If the device cannot go full screen, nothing changes and the flag stays false, so the next
    // double-click tries again.
    if (dev.isFullScreenSupported()) {
      dev.setFullScreenWindow(PicViewer.this);
      fullScreen= true;
    }
  } //end of goFullscreen()

  private void exitFullscreen() {
    if (!fullScreen) return;
    GraphicsDevice dev= GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
    dev.setFullScreenWindow(null);
    fullScreen= false;
  }
  
  private void setIndex(int index) {
    // Skips reloading when the index is unchanged, e.g. Home while already on the first image.
    if (this.index==index) return;
    this.index= index;
    loadImage();
  } //end of setIndex()
  
  private void loadImage() { 
    try { 
      File file= files.get(index);
      // The title is updated before reading, so it names the file even when loading fails and the
      // error popup appears.
      setTitle("Pic Viewer - "+file.getName()+
          " in "+dir.getAbsolutePath());
      imageSurface.setImage(ImageIO.read(file));
    } catch (Throwable e) { 
      Errors.popup(e); 
    } 
  } // end of loadImage()
  
  private int indexOfFile(String fn) {
    for (int i=0; i<files.size(); i++) {
      if (files.get(i).getName().equals(fn)) return i;
    }
    return -1;
  }
  
  public static void main(String[] args) {
    try {
      Prophecy.init();
      
      // Arguments are joined with spaces so that a path split across several arguments is rebuilt;
      // no argument means the current directory.
      String s= StringUtil.join(" ", Arrays.asList(args));
      if (s.length()==0) s= ".";
      new PicViewer(s);
    } catch (Throwable e) { Errors.popup(e); }
  } //end of main()

} //end of class PicViewer
