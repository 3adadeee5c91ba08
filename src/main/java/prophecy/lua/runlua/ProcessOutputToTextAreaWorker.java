/*
 * Reads one stream of a running process, either standard output or standard error, on a background
 * thread, and appends the text to a text area on the Swing event thread. doInBackground reads
 * chunks and publishes them. process() joins each batch, appends it, hands it to every listener
 * and can echo it to the console. done() adds an EXIT marker (standard-output worker only) and
 * raises doneFlag. destroyProcess kills the process and clears the field; after that, later
 * batches are dropped and done() neither writes the marker nor raises the flag.
 */
package prophecy.lua.runlua;

import cytaren.util.Errors;
import cytaren.util.StringUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.SwingWorker;

import prophecy.common.Flag;

public class ProcessOutputToTextAreaWorker extends SwingWorker<String,String> {

    // fields
    
    private JTextArea output;
    private boolean scroll = true;
    
    public Process process;
    /**
     * True reads the error stream. False reads standard output and also makes done() append the
     * EXIT marker.
     */
    private boolean useStdErr; // or out
    public boolean dumpToStdOut=true;
        
    /**
     * Called on the event thread, each time with one joined batch of text.
     */
    private List<ProcessOutputListener> listeners = new ArrayList<ProcessOutputListener>();
    
    /**
     * Raised only from done(), and only if destroyProcess has not cleared the process first.
     */
    public Flag doneFlag = new Flag();
    
    // constructor
    
    public ProcessOutputToTextAreaWorker( JTextArea output, Process process, boolean useStdErr ) {
        this.output = output; this.process = process; this.useStdErr = useStdErr;
    }
            
    // output the text in chunks

    protected void process( List<String> strings ) {
        // A null process means destroyProcess has run, so output that was already queued is
        // dropped.
        if( process==null ) return;

        if( !strings.isEmpty() ) {
            // SwingWorker can merge several publish calls into one list. Joining with no separator
            // keeps the text exactly as it was read.
            String text = StringUtil.join( "", strings );
            
            output.append(text);
            
            for( ProcessOutputListener l : listeners ) {
                l.outputReceived(text);
            }
            
            if( dumpToStdOut ) {
                System.out.print( text );
            }
            
        }
    }
    
    // get output from process

    private int bufferSize = 0x10000;
    
    public String doInBackground() {
        try {
            
            // Kept here, as destroyProcess may clear the field while this thread runs.
            Process p = process;
            Reader stream = new InputStreamReader( useStdErr ? p.getErrorStream() : p.getInputStream() );
            char[] buffer = new char[bufferSize];
            int nChars;
            
            // The read blocks until data or end of stream. The field check lets destroyProcess end
            // the loop after the next chunk.
            while( ( ( nChars = stream.read( buffer,0,buffer.length ) ) != -1 )
                   && process!=null ) {
                // Decoded with the platform charset by the reader, so a multibyte character split
                // across two reads of the stream comes out whole.
                publish( new String( buffer,0,nChars ) );
                // cancel(false) does not interrupt the thread, so cancellation is seen only here,
                // after a chunk has been published.
                if( isCancelled() ) { p.destroy(); return ""; }
            }
            
        } catch( Exception e ) {
            e.printStackTrace();
            output.append(   "\n"+Errors.getStackTrace( e ) +"\n" );
        }
        if( dumpToStdOut ) System.out.println( "<process exited>" );
        return "";
    }
    
    protected void done() {
        // Skips the marker and the flag when the worker ended through destroyProcess.
        if( process==null ) return;
        if( !useStdErr ) output.append( "\nEXIT\n\n" );
        doneFlag.raise();
    }

    // API

    public void setScroll( boolean scroll ) { this.scroll = scroll; }

    /**
     * Clearing the field first makes process(), done() and the read loop all stop, and
     * cancel(false) lets the current read finish.
     */
    public void destroyProcess() {
        if( process==null ) return;
        process.destroy();
        process = null;
        cancel( false );
    }

    public void addProcessOutputListener( ProcessOutputListener l ) { listeners.add(l); }


}
