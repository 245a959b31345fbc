package com.brarotro.logic.external;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public final class PipeConnector extends Thread {
	protected Reader m_Reader = null;
	protected Writer m_Writer = null;
	protected String m_sOutput = ""; 
	/**
	 * Volatile so the reading thread sees a terminate() call made from another thread.
	 */
	protected volatile boolean m_terminated = false;

protected PipeConnector(Reader reader) {
	super();
	m_Reader = reader;
}

public PipeConnector(Reader reader, Writer writer) {
	this(reader);
	m_Writer = writer;
}

protected synchronized String getOutput() {
	return m_sOutput;
}
/**
 * Copies characters from the reader to the writer, or collects them
 * when there is no writer, until terminated and the reader is exhausted.
 */
public void run() {

	try {
		// Keeps reading until terminate() has been called and the reader reports end of stream; an
		// end-of-stream result before termination does not stop the loop.
		for (int ch = m_Reader.read(); (!m_terminated) || (ch >= 0); ch = m_Reader.read()) {
			if (ch >= 0) {
				if (m_Writer == null) {
					// With no writer, characters accumulate here for getOutput().
					m_sOutput += (char)ch;
				} else {
					m_Writer.write(ch);
				}
			}
			this.yield();
		}
	} catch (IOException x) { }
}

synchronized void terminate() {
	m_terminated = true;
}
}
