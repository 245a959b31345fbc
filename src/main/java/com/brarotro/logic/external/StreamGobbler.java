/*
 * Copies a character stream line by line to an optional writer on its own thread, turning input
 * bytes into characters with the platform default charset when streams are given. With no writer,
 * each line is read and dropped. An IOException ends the copy and prints its stack trace.
 */
package com.brarotro.logic.external;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

/**
* Gobbles up a stream.
*/
class StreamGobbler extends Thread {
	Reader reader;
	Writer writer;
	
	public StreamGobbler() {
		super();
	}
	/**
	* Constructor.
	* @param is the stream to eat.
	*/
	public StreamGobbler(InputStream is) { 
	    this(is, null);
	}

	public StreamGobbler(InputStream is, OutputStream os) { 
		reader = new InputStreamReader(is);
		if (os != null) {
			writer = new OutputStreamWriter(os);
		}
	}

	public StreamGobbler(Reader in) { 
	    this(in, null);
	}
	
	public StreamGobbler(Reader in, Writer out) { 
		reader = in;
		if (out != null) {
			writer = out;
		}
	}

	public void run() {
		try {
			BufferedReader br = new BufferedReader(reader);
			PrintWriter pw = (writer != null) ? new PrintWriter(writer) : null;
			String line = null;
			// The loop runs to end of stream whether or not there is a writer, so the reader is
			// drained fully in both cases.
			while ((line = br.readLine()) != null) {
				if (pw != null) {
					pw.println(line);
				}
			}
			if (pw != null) {
				// The PrintWriter is flushed once, after end of stream, so the lines it buffered
				// reach the writer together at the end.
				pw.flush(); 
			}
		} catch (IOException ioe) {  
			ioe.printStackTrace();
		}
	}
}
