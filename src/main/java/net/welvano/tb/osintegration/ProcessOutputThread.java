/*
 * Reads one output stream of a child process on its own thread and forwards each chunk, as text,
 * to the registered listeners and optionally to standard output. run reads until end of stream and
 * then calls destroyProcess, which raises doneFlag, destroys the process and drops the reference.
 * If an exception occurs, its stack trace goes through the same listener path instead.
 */
package net.welvano.tb.osintegration;

import cytaren.util.Errors;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import prophecy.common.Flag;
import prophecy.lua.runlua.ProcessOutputListener;

public class ProcessOutputThread extends Thread {
	private boolean useStdErr;
	
	public boolean dumpToStdOut = false;
	
	public Process process;

	private List<ProcessOutputListener> listeners = new ArrayList<ProcessOutputListener>();

	public Flag doneFlag = new Flag();
	
	/**
	 * Size of the read buffer, and so the largest chunk handed to listeners in one call.
	 */
	private int bufferSize = 65536;
	
	public ProcessOutputThread(Process process, boolean useStdErr) {
		this.process = process;
		this.useStdErr = useStdErr;
	}
	
	protected void process(String s) {
		for (ProcessOutputListener listener : listeners)
			listener.outputReceived(s);
		if (dumpToStdOut)
			System.out.print(s);
	}
	
	@Override
	public void run() {
		try {
			InputStream is = useStdErr ? process.getErrorStream() : process.getInputStream();
			
			byte[] buf = new byte[bufferSize];
			for (;;) {
				int len = is.read(buf, 0, buf.length);
				// A null process means destroyProcess has already run, so the loop stops after the
				// current read.
				if (len == -1 || process == null)
					break;
				String s = new String(buf, 0, len);
				process(s);
			}
			destroyProcess();
		} catch (Exception e) {
            e.printStackTrace();
			process("\n" + Errors.getStackTrace(e) + "\n");
		}
		if (dumpToStdOut)
			System.out.println("<process exited>");
	}

	/**
	 * Raises doneFlag only while the process reference is still set; destroyProcess calls this
	 * just before clearing it.
	 */
	protected void done() {
		if (process == null)
			return;
		doneFlag.raise();
	}
	
	public void destroyProcess() {
		if (process != null) {
			done();
			process.destroy();
			process = null;
		}
	}

	/**
	 * Listeners added after the thread has started only see output read from then on.
	 */
	public void addProcessOutputListener(ProcessOutputListener listener) {
		listeners.add(listener);
	}
}
