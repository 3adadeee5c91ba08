/*
 * A Swing window that turns a video page URL into an MP3. The flow runs loadURL, then processInfo,
 * then downloadVideo, then convert, then ConversionWorker.done. loadURL fetches the page HTML on a
 * background worker. processInfo lists the parsed formats as radio buttons. downloadVideo streams
 * the chosen format to a ".part" file and renames it, and ConversionWorker runs ffmpeg and offers
 * play buttons. The worker field holds the current DownloadWorker and blocks a second load or
 * download while it is set. Each stage restores a sheet snapshot before writing its own output,
 * and downloaded video files are collected in tempFiles for deletion on close.
 */
package ruap.exp.ruap03.modules.youtube;

import cytaren.util.GUIUtil;
import cytaren.util.LetterLayout;
import cytaren.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import prophecy.common.Flag;
import prophecy.common.gui.ProphecyFrame;
import prophecy.common.gui.Sheet;

import rua.exp.rua01.RuapControl;

import ruap.db.RuaData;
import ruap.exp.youtube.FoundVideo;
import ruap.exp.youtube.YoutubeDownloader;
import ruap.exp.youtube.YoutubeFormat;
import ruap.exp.youtube.YoutubeFormats;

public class YoutubeDownloadDialog extends ProphecyFrame {

  public JTextField tfURL;
  public Sheet sheet;
  /**
   * Taken right after the URL field is added; restoring it before each stage keeps the heading and
   * field and redraws what follows.
   */
  public Sheet.Snapshot snapshot;
  private JLabel lblLoadingStatus;
  /**
   * Set by the DownloadWorker constructor and cleared by its done() or by the stop button; while
   * non-null, loadURL and the download button do nothing.
   */
  private DownloadWorker worker;
  private RuaData ruaData;
  private RuapControl control;
  
  /**
   * Holds each video file and its ".part" companion, deleted on close or Done; the MP3 output is
   * never added, so it stays.
   */
  List<File> tempFiles = new ArrayList<>();

  public YoutubeDownloadDialog(RuapControl control) {
    this.control = control;
    this.ruaData = control.getRuaData();
    setTitle("YouTube downloader - R:U:A:P");
    setSize(500, 500);

    sheet = new Sheet();
    sheet.addBlueHeading("Please enter YouTube URL:");

    String lastYouTubeURL = ruaData.config.getLastYouTubeURL();
    if (lastYouTubeURL == null)
      lastYouTubeURL = "http://www.youtube.com/watch?v=NKhvFcB-dWU";

    tfURL = new JTextField(lastYouTubeURL);
    sheet.addComponent(tfURL);
    snapshot = sheet.snapshot();
    
    // Pressing Enter in the field starts a page load.
    tfURL.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        loadURL();
      }
    });

    lblLoadingStatus = new JLabel(" ", SwingConstants.CENTER);
    lblLoadingStatus.setFont(lblLoadingStatus.getFont().deriveFont(15f));

    getContentPane().setLayout(new LetterLayout("S", "S", "L"));
    getContentPane().add("S", sheet.getScrollPane());
    getContentPane().add("L", lblLoadingStatus);

    GUIUtil.centerOnScreen(this);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closingWindow();
      }
    });
  }

  /**
   * Raises the cancel flag instead of waiting, so the download loop stops once its current read
   * returns. File.delete returns false for files that were never created, so every listed file can
   * be tried.
   */
  private void closingWindow() {
    if (worker != null) {
      worker.cancel.raise();
      worker = null;
    }
    
    for (File file : tempFiles) {
      try {
        file.delete();
      } catch (Throwable e) {
      }
    }
  }

  /**
   * Fails silently while any download runs. The raw text, not the cleaned URL, is saved as the
   * last URL.
   */
  private void loadURL() {
    try {
      if (worker != null)
        return;

      snapshot.restore();
      sheet.addLabel("Downloading info...");

      String text = tfURL.getText();
      // new URL throws MalformedURLException for text that is not a URL; it is caught below and
      // shown by handleError.
      final String urlText = cleanVideoURL(text);
      if (urlText == null) {
        sheet.addLabel("This is not a valid URL!");
        return;
      }
      
      ruaData.config.setLastYouTubeURL(text);

      // The whole page is buffered in memory and decoded as UTF-8 only after the worker finishes.
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // The constructor assigns worker before execute, so later calls are refused until done()
      // clears it.
      new DownloadWorker(urlText, baos) {
        @Override
        protected void done() {
          super.done();
          // A cancelled info download leaves the sheet untouched, since the window may be closing; a
          // failed one keeps its error.
          if (!cancel.isUp() && !error.isUp()) {
            snapshot.restore();
            processInfo(urlText, baos.toString(StandardCharsets.UTF_8));
          }
        }
      }.execute();
    } catch (Throwable e) {
      handleError(e);
    }
  }

  private String cleanVideoURL(String text) throws MalformedURLException {
    String videoID = getVideoID(new URL(text));
    if (videoID == null)
      return null;
    
    return "http://www.youtube.com/watch?v=" + URLEncoder.encode(videoID);
  }

  /**
   * Runs on the event thread from the info worker's done(); pageURL is the cleaned URL, so its v
   * parameter is the video ID.
   */
  private void processInfo(final String pageURL, String pageHtml) {
    try {
      final String videoID = getVideoID(new URL(pageURL));

      YoutubeDownloader downloader = new YoutubeDownloader();
      downloader.parseHtml(pageHtml);
      if (downloader.foundVideos.isEmpty()) {
        sheet.addLabel("No videos found!");
      } else {
        ButtonGroup group = new ButtonGroup();

        String titleText = downloader.title == null ? "?" : downloader.title;
        sheet.addLeftAlignedLabel("<html>Video found: <b>" + titleText
            + "</b></html>");
        sheet.addLeftAlignedLabel("Please select a format:");

        final List<JRadioButton> radioButtons = new ArrayList<JRadioButton>();
        
        final List<FoundVideo> videos = new ArrayList<FoundVideo>(
            downloader.foundVideos);
        // Radio button i stands for videos.get(i), which the download handler relies on; after the
        // reversal the default first button is the last entry found.
        Collections.reverse(videos);
        
        for (final FoundVideo video : videos) {
          YoutubeFormat format = YoutubeFormats.getFormat(video.formatID);
          String buttonText;
          if (format != null)
            buttonText = format.name + " ." + format.extension;
          else
            buttonText = video.formatID + " (unknown format)";

          JRadioButton button = new JRadioButton(buttonText);
          group.add(button);
          radioButtons.add(button);
          sheet.addComponent(button);
        }

        radioButtons.get(0).setSelected(true);

        String path = ruaData.config.getRecentlyBrowsedDir();
        
        // Characters other than letters, digits, '-', '.' and space are dropped, so the title "My
        // Song: Live!" gives "My Song Live.mp3". Without a title the name is "youtube_<id>.mp3".
        String fileName = (downloader.title == null ? "youtube_" + videoID
            : titleToFileName(downloader.title)) + ".mp3";
        // Without a remembered directory, the name resolves against the working directory.
        String fullPath = (path == null ? new File(fileName) : new File(path, fileName)).getAbsolutePath();
        
        final JTextField tfFile = new JTextField(fullPath);
        final JButton btnDownload = new JButton("Download");
        final JButton btnCancel = new JButton("Stop download");
        // Clearing worker at once lets a new download start at once. The stopped worker's done()
        // then sees worker != this and leaves the field alone, and it skips conversion because
        // cancel is up.
        btnCancel.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            if (worker != null) {
              worker.cancel.raise();
              worker = null;
              btnCancel.setEnabled(false);
              btnDownload.setEnabled(true);
            }
          }
        });
        btnCancel.setEnabled(false);

        btnDownload.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            try {
            if (worker != null)
              return;
            FoundVideo video = null;
            // The ButtonGroup lets at most one button be selected, and processInfo selects the
            // first, so video is found unless the user changed nothing odd.
            for (int i = 0; i < radioButtons.size(); i++)
              if (radioButtons.get(i).isSelected())
                video = videos.get(i);
            if (video != null) {
              // An empty destination leaves the buttons as they are.
              if (tfFile.getText().length() == 0)
                return;
              btnCancel.setEnabled(true);
              btnDownload.setEnabled(false);
              downloadVideo(videoID, video, tfFile.getText(), btnCancel, btnDownload);
            }
            } catch (Throwable t) {
              // No download started (e.g. the destination folder is missing), so the buttons go back.
              btnCancel.setEnabled(false);
              btnDownload.setEnabled(true);
              handleError(t);
            }
          }
        });

        sheet.addComponent(GUIUtil.withLabel("Destination file:", tfFile));
        sheet.addLeftAlignedLabel("Target format: MP3 128k/s");

        JPanel panel = new JPanel(new LetterLayout("12"));
        panel.add("1", btnDownload);
        panel.add("2", btnCancel);
        sheet.addComponent(panel);

        btnDownload.requestFocus();
      }
    } catch (Throwable e) {
      handleError(e);
    }
  }

  private String titleToFileName(String title) {
    return Pattern.compile("[^a-zA-Z0-9\\-. ]").matcher(title).replaceAll("");
  }

  private String getVideoID(URL url) {
    String[] parts = url.getQuery().split("&");
    for (String part : parts) {
      String[] pair = part.split("=");
      if (pair[0].equals("v"))
        return URLDecoder.decode(pair[1]);
    }
    return null;
  }

  private void handleError(Throwable e) {
    e.printStackTrace();
    sheet.addLabel("Error: " + e);
  }

  /**
   * The video file is named "youtube_<id>.<formatID>.<ext>", so ID abc with format 18 as mp4 gives
   * "youtube_abc.18.mp4" plus "youtube_abc.18.mp4.part". Writing to the .part file means an
   * interrupted download never passes the isFile check as complete. Since close deletes both
   * files, reuse happens only within one open window.
   */
  private void downloadVideo(String videoID, FoundVideo video, String mp3file, JButton btnCancel, JButton btnDownload) throws FileNotFoundException {
    if (worker != null)
      return;

    YoutubeFormat format = YoutubeFormats.getFormat(video.formatID);

    // A bare file name lies in the current directory.
    File dir = new File(mp3file).getAbsoluteFile().getParentFile();
    // Remembered so that the next processInfo proposes the same folder.
    ruaData.config.setRecentlyBrowsedDir(dir.getAbsolutePath());
    
    // A format missing from YoutubeFormats gets a neutral extension; ffmpeg reads the content.
    File videoFile = new File(dir, "youtube_" + videoID + "." + video.formatID
        + "." + (format == null ? "video" : format.extension));
    final File videoPartFile = new File(dir, videoFile.getName() + ".part");
    
    tempFiles.add(videoFile);
    tempFiles.add(videoPartFile);

    // Reuse an already downloaded video file if present
    if (!videoFile.isFile()) {
      // Throws FileNotFoundException when the folder is missing, before any worker exists; the
      // stream is closed by DownloadWorker.done().
      final FileOutputStream stream = new FileOutputStream(videoPartFile);
      new DownloadWorker(video.url, stream) {
        @Override
        protected void done() {
          super.done();
          if (!cancel.isUp() && !error.isUp()) {
            btnCancel.setEnabled(false);
            // The old file is deleted first because File.renameTo can fail when the target exists
            // on some platforms. super.done() has already closed the stream.
            videoFile.delete();
            videoPartFile.renameTo(videoFile);
            convert(video, videoFile.getPath(), mp3file);
          } else if (!cancel.isUp()) {
            // A failed download gives the buttons back, so it can be tried again.
            btnCancel.setEnabled(false);
            btnDownload.setEnabled(true);
          }
        }
      }.execute();
    } else {
      // A cached file converts right away with no DownloadWorker, so the stop button has nothing
      // to stop.
      btnCancel.setEnabled(false);
      convert(video, videoFile.getPath(), mp3file);
    }
  }

  /**
   * Status text is set before the worker starts; its progress then replaces it.
   */
  private void convert(FoundVideo video, String videoFile, String mp3file) {
    lblLoadingStatus.setText("Converting...");
    new ConversionWorker(videoFile, mp3file).execute();
  }

  /**
   * Runs ffmpeg off the event thread, relays its progress lines to the status label and builds the
   * result buttons. Unlike DownloadWorker it does not set the worker field.
   */
  private class ConversionWorker extends SwingWorker<Object, String> {
    private String videoFile;
    private String file;
    private Throwable failure;
    /**
     * Taken at construction, after processInfo's controls, and restored in done() before results
     * are added.
     */
    Sheet.Snapshot snapshot;

    public ConversionWorker(String videoFile, String file) {
      this.videoFile = videoFile;
      this.file = file;
      snapshot = sheet.snapshot();
    }

    @Override
    protected Object doInBackground() throws Exception {
      try {
        // Removing the old output first makes the exists() check afterwards show that this run
        // produced the file.
        new File(file).delete();
        
        Process process;
        // On Windows the command is one string with quoted paths and a relative native\ffmpeg;
        // elsewhere an argument array passes paths with spaces unquoted and takes ffmpeg from the
        // PATH. "-ab 128k" sets the audio bitrate and "-y" overwrites without asking.
        boolean windows = System.getProperty("os.name").indexOf("Windows") >= 0;
        if (windows) {
          String cmd = "native\\ffmpeg -i \"" + videoFile + "\" -ab 128k -y \"" + file + "\"";
          System.out.println(cmd);
          process = Runtime.getRuntime().exec(cmd);
        } else {
          String[] cmds = new String[] {
              "ffmpeg",
              "-i",
              videoFile,
              "-ab", "128k",
              "-y", 
              file };
          process = Runtime.getRuntime().exec(cmds);
        }

        // ffmpeg reports its progress on stderr
        InputStream stream = process.getErrorStream();
        // Reading stderr to its end also drains the pipe, so ffmpeg does not stall on a full
        // buffer before waitFor.
        DataInputStream dataInputStream = new DataInputStream(stream);
        while (true) {
          String line = dataInputStream.readLine();
          if (line == null)
            break;

          System.out.println("> " + line);

          // Only "size=" progress lines are published; other output is printed to the console
          // only.
          if (line.startsWith("size=")) {
            publish(line);
          }
        }

        process.waitFor();
        
        if (new File(file).exists()) {
          // The size is in MiB, so 3,145,728 bytes give 3.0, formatted by StringUtil.formatDouble
          // with argument 1.
          String sizeMB = StringUtil.formatDouble(new File(file).length() / 1024.0 / 1024.0, 1);
          publish("All done! " + file + " saved (" + sizeMB + " MB)");
        } else {
          publish("Sorry, there was a problem during conversion to mp3 (ffmpeg not installed?)");
        }
      } catch (Throwable e) {
        // Shown by done(), on the event thread, after the sheet is restored.
        failure = e;
      }
      return null;
    }

    private String escapeUnixFileName(String path) {
      return StringUtil.replace(" ", "\\ ", path);
    }

    /**
     * Several publish calls may arrive in one batch; only the newest is shown.
     */
    @Override
    protected void process(List<String> chunks) {
      if (chunks.size() > 0)
        lblLoadingStatus.setText("Converting... " + chunks.get(chunks.size()-1));
    }

    /**
     * Runs on the event thread. When the output file exists, play, add and Done buttons are
     * offered; otherwise only the published message or error remains.
     */
    @Override
    protected void done() {
      snapshot.restore();
      if (failure != null)
        handleError(failure);
      if (new File(file).exists()) {
        final JButton playButton = new JButton("Play song now!");
        playButton.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            control.addToPlaylistAndPlay(new File(file));
          }
        });
        
        final JButton addToPlaylistButton = new JButton("Add to playlist");
        addToPlaylistButton.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            control.addToPlaylist(new File(file));
          }
        });
        
        JButton doneButton = new JButton("Done");
        doneButton.addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Deletes the temporary video files before closing the window; the MP3 is kept.
            closingWindow();
            dispose();
          }
        });

        JPanel panel = new JPanel(new LetterLayout("123"));
        panel.add("1", playButton);
        panel.add("2", addToPlaylistButton);
        panel.add("3", doneButton);

        sheet.addComponent(panel);
        playButton.requestFocus();
      }
    }
  }

  /**
   * Copies the body at url into outputStream, publishing progress. It raises cancel when stopped
   * and error on failure; subclasses read these in done() after super.done() to decide the next
   * stage.
   */
  class DownloadWorker extends SwingWorker<Object, String> {
    String url;
    OutputStream outputStream;
    Flag cancel = new Flag();
    Flag error = new Flag();
    private Throwable failure;

    DownloadWorker(String url, OutputStream outputStream) {
      this.url = url;
      this.outputStream = outputStream;
      worker = this;
    }

    @Override
    protected Object doInBackground() throws Exception {
      InputStream input_stream = null;
      try {
        publish("Downloading...");

        URL u = new URL(url);

        URLConnection connection = u.openConnection();
        // The content length is -1 when the server does not send one; the "(of ...)" part is then
        // left out.
        int file_size = connection.getContentLength();

        input_stream = connection.getInputStream();

        // Each chunk of up to 100,000 bytes publishes a status line. After two full reads, 200,000
        // bytes are about 0.19 MB.
        byte[] buf = new byte[100000];
        long totalRead = 0;

        while (!cancel.isUp()) {
          int read = input_stream.read(buf);

          // Checked again after the blocking read, so data arriving after a stop is not written;
          // finally still closes the input.
          if (cancel.isUp())
            return null;

          // read returns -1 at end of stream; 0 is treated the same way.
          if (read <= 0)
            break;

          outputStream.write(buf, 0, read);

          totalRead += read;

          String totalReadString = StringUtil.formatDouble(
              (double) totalRead / 1024 / 1024, 1);
          String fileSizeString = StringUtil.formatDouble(
              (double) file_size / 1024 / 1024, 1);

          StringBuilder status = new StringBuilder();
          status.append("Downloading... " + totalReadString + " MB read");

          if (file_size > 0) {
            status.append(" (of " + fileSizeString + " MB)");
          }

          publish(status.toString());
        }
      } catch (Throwable e) {
        // Lets the subclass's done() skip the next stage and hand the buttons back.
        error.raise();
        // Shown by done(), on the event thread.
        failure = e;
      } finally {
        if (input_stream != null)
          input_stream.close();
      }

      return null;
    }

    @Override
    protected void process(List<String> chunks) {
      if (chunks.size() > 0)
        lblLoadingStatus.setText(chunks.get(chunks.size() - 1));
    }

    @Override
    protected void done() {
      // Clearing worker first means that by the time a subclass's done() runs after super.done(),
      // a new download can be started. A worker stopped and already replaced leaves the field to
      // the new one.
      if (worker == this)
        worker = null;
      try {
        // Closing here, before any subclass code, flushes the file before it is renamed; the
        // stream is closed after success, failure and cancel alike.
        outputStream.close();
        lblLoadingStatus.setText(" ");
        if (failure != null)
          handleError(failure);
      } catch (Throwable e) {
        handleError(e);
      }
    }
  }

}
