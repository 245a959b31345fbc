/*
 * Runs a named command in the constructor, either inline as a class or as a separate process
 * depending on ExtraClass.runsInline, and keeps its output, errors and exit code. Both paths start
 * the Extra on a helper thread through run() and join that thread before reading results, so the
 * getters hold final values once construction returns. The process path also starts two
 * PipeConnector threads that collect the piped output and error text. These are told to terminate
 * after the helper thread ends and are joined before their text is read.
 */
package com.brarotro.logic.external;

import com.brarotro.tools.remote.OutputLogger;

import java.io.BufferedReader;
import java.io.PipedReader;
import java.util.Hashtable;

import org.apache.log4j.Category;

public final class SubProcess implements Runnable {
	private Extra m_Extra = null;
	int m_iExitCode = 0;
	
	private String m_sOutput = "";
	private String m_sError = "";
	
	public static final long DEFAULT_TIMEOUT = 10 * 1000;
	
	private static Category log = Category.getInstance(SubProcess.class);

public SubProcess(String name, String desc) {
	this(name, desc, null);
}

public SubProcess(String name, String desc, long timeout, Hashtable hash) {
	super();
	
	if (ExtraClass.runsInline(name))
		processExtraClass(name, desc, hash, timeout);
	else
		processExtraProcess(name, desc, hash, timeout);
}

public SubProcess(String name, String desc, Hashtable hash) {
	this(name, desc, -1, hash);
}
	/**
	 *
	 *   A call to this function should indicate if the hash for this
	 *   process has changed.  This should only occur if commitChanges()
	 *   has been called.
	 *
	 */
	public boolean dirtyHash() {
		return (m_Extra == null) ? false : m_Extra.dirtyHash();
	}
	public String getError() {
		return m_sError;
	}

	public int getExitCode() {
		return m_iExitCode;
	}
	public String getOutput() {
		return m_sOutput;
	}

	public static void main(String[] args) {
		if (args.length > 0) {
			String name = args[0];
			String desc = "";
			// Each later argument is followed by a space, so arguments "a" and "b" give "a b "
			// with a trailing space.
			for (int i = 1; i < args.length; i++) {
				desc += args[i] + " ";
			}
			
			SubProcess pe = new SubProcess(name, desc, 0, null);
			
			OutputLogger.println("OUT: " + pe.getOutput());
			OutputLogger.println("ERR: " + pe.getError());
			OutputLogger.println(" EC: " + pe.getExitCode());
			
		}
	}
private void processExtraClass(String name, String desc, Hashtable hash, long timeout) {

	StringBuffer output = new StringBuffer();
	StringBuffer errors = new StringBuffer();
	
	m_Extra = new ExtraClass(name, desc, output, errors, hash);
	
	log.debug("Processing inline class: " + name + " with args: " + desc.toString());
	
	m_Extra.setTimeout(timeout);
	
    Thread t = new Thread(this, "com.brarotro.external.SubProcess.processExtraClass()");
	t.start();
	
	try {
		// An interrupt is ignored and the results below are read anyway.
		t.join();
	} catch (InterruptedException ix) {}  
	
	m_iExitCode = m_Extra.getExitCode();
	m_sOutput = output.toString();
	m_sError = errors.toString();
	
	log.debug("Output of command, " + name + ", with args, " + desc + ", is: " + m_sOutput);
	log.debug("Errors for command, " + name + ", with args, " + desc + ", are: " + m_sError);
	log.debug("Exit code for command, " + name + ", with args, " + desc + ", is: " + m_iExitCode);
			
}
private void processExtraProcess(String name, String desc, Hashtable hash, long timeout) {

	log.debug("processingExtraProcess.  name is: " + name);

	// PipedReaders
	PipedReader prOutput = new PipedReader();
	PipedReader prError = new PipedReader();
	
	m_Extra = new ExtraProcess(name, desc, prOutput, prError, hash);
	m_Extra.setTimeout(timeout);

	PipeConnector connOutput = new PipeConnector(new BufferedReader(prOutput));
	PipeConnector connError = new PipeConnector(new BufferedReader(prError));


    Thread t = new Thread(this, "com.brarotro.external.SubProcess.processExtraProcess()");
	t.start();
	connOutput.start();
	connError.start();
	
	try {
		t.join();
	} catch (InterruptedException ix) {
	} finally {
		
		// terminate only sets a flag, and a connector keeps reading until its reader reports end
		// of stream. The joins below therefore wait for any piped text that is still unread.
		connOutput.terminate();
		connError.terminate();
	}
	
	try {
		connOutput.join();
		connError.join();
	} catch (InterruptedException ix1) {}

	m_iExitCode = m_Extra.getExitCode();

	m_sOutput = connOutput.getOutput();
	log.debug("Extra process output is: " + m_sOutput);
	m_sError = connError.getOutput();

}
/**
 * Entry point for the helper threads, which run only after m_Extra has been assigned in the
 * processing methods.
 */
public void run() {
	m_Extra.start();
}
}
