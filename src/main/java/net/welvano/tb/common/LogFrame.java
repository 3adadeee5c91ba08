package net.welvano.tb.common;

import net.welvano.tb.tb02.MiniDB;
import net.welvano.tb.tb02.TinyBrainUtils;

import prophecy.common.LogView;
import prophecy.common.gui.ProphecyFrame;

/**
 * Window showing the output of a running job; done marks the end in the title.
 */
public class LogFrame extends ProphecyFrame
{
  private final LogView logView = new LogView();

  public LogFrame(MiniDB db)
  {
    setTitle("Log");
    // Initial size in pixels.
    setSize(500, 300);
    TinyBrainUtils.handleWindowPosition(db, this);
    getContentPane().add(logView);
  }

  public LogView getLogView()
  {
    return logView;
  }

  public void println(String text)
  {
    logView.println(text);
  }

  public void done()
  {
    // Appends to the current title: calling twice gives "Log (done) (done)".
    setTitle(getTitle() + " (done)");
  }
}
