/*
 * Runs a command on a worker thread under a time limit. A subclass supplies execute; start calls
 * initialize, runs run (and so execute) on a new thread, waits up to the timeout, then either
 * stops the thread and calls kill or calls finalize. Output and errors go through PrintWriters
 * that the constructor connects to the caller's PipedReaders, and start closes both writers at the
 * end so the reading side sees end of stream. A tag hash is either passed in or loaded from a file
 * named by an "-i" argument.
 */
package com.brarotro.logic.external;

import com.brarotro.logic.file.fileIO;

import java.io.File;
import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * 
 * Base class for running an external command in its own thread with a timeout.
 * 
 */

public abstract class Extra implements Runnable
{
    private PipedReader m_OutputReader = null;
    private PipedReader m_ErrorReader = null;
    protected PrintWriter m_OutputWriter = null;
    protected PrintWriter m_ErrorWriter = null;
    /**
     * Set by subclasses through setExitCode; stays 0 if execute never sets it.
     */
    private int m_iExitCode = 0;

    protected Hashtable m_Hash = null;
    protected String m_sName = "";
    protected String m_sArgs = "";

    /**
     * Milliseconds; copied from the static default at construction, so a later change to the
     * default only affects instances built afterwards.
     */
    protected long m_lTimeout = 10000;
    protected boolean m_bTimedout = false;
    /**
     * Shared by all instances and subclasses, held in milliseconds.
     */
    protected static long m_lDefaultTimeout = 10000;

    private static Category log = Category.getInstance(Extra.class);

    public Extra()
    {
    }

    public Extra(String sName, String sArgs, PipedReader OutputReader, PipedReader ErrorReader, Hashtable Hash)
    {
        m_OutputReader = OutputReader;
        m_ErrorReader = ErrorReader;
        m_sName = sName;
        m_sArgs = sArgs;

        try
        {
            m_OutputWriter = new PrintWriter(new PipedWriter(getOutputReader()));
            m_ErrorWriter = new PrintWriter(new PipedWriter(getErrorReader()));
        }
        catch (IOException ioe)
        {
        }

        if (Hash == null)
        {
            // Emulate tools -i parameter.  Load the message file in a hash.
            // This hash is only used if no hash is passed in.

            StringTokenizer st = new StringTokenizer(m_sArgs);
            // Every "-i" token is loaded in turn, and since getMsgFile builds a new Hashtable each
            // time, the last readable file wins; e.g. "-ia.txt -ib.txt" leaves the hash from
            // b.txt.
            while (st.hasMoreElements())
            {
                String sArg = (String) st.nextElement();
                if (sArg != null && sArg.startsWith("-i"))
                {
                    String sFullFileName = sArg.substring(2);

                    try
                    {
                        getMsgFile(sFullFileName);
                    } catch (Exception e)
                    {
                        log.error("", e);
                    }
                }
            }
        } else
        {
            m_Hash = Hash;
        }
        m_lTimeout = m_lDefaultTimeout;
    }

    public boolean dirtyHash()
    {
        return false;
    }

    public abstract void execute();

    /**
     * Reports seconds, the same unit setDefaultTimeout takes.
     */
    public static final long getDefaultTimeout()
    {
        return m_lDefaultTimeout / 1000;
    }

    protected String getDescription()
    {
        // Trims the name, appends the arguments and trims again, so name "cmd " with empty
        // arguments gives "'cmd'".
        return "'" + (m_sName.trim() + " " + m_sArgs).trim() + "'";
    }

    protected final PipedReader getErrorReader()
    {
        return m_ErrorReader;
    }

    protected final int getExitCode()
    {
        return m_iExitCode;
    }

    protected boolean getMsgFile(String filename) throws Exception
    {
        fileIO fIO = new fileIO();

        // Separators are normalized by fileIO and each '|' becomes ':' before the file is checked.
        filename = fileIO.setFileSeparators(filename).replace('|', ':');
        File f = null;

        try
        {
            f = new File(filename);
            if (!f.exists())
                throw new Exception("Missing input file " + filename);
            else if (!f.canRead())
                throw new Exception("Can't read input file " + filename);
        } catch (Exception e)
        {
            // Any failure during the existence and readability checks, including the two thrown
            // just above, is reported as a missing file.
            throw new Exception("Missing input file " + filename);
        }

        // The previous hash is replaced before loading, so a failed load leaves a new, empty or
        // partly filled table in place.
        m_Hash = new Hashtable();

        if (fIO.loadTagDataFromFile(m_Hash, filename) == -1)
            throw new Exception("Error reading input file " + filename);

        return true;
    }

    protected final PipedReader getOutputReader()
    {
        return m_OutputReader;
    }

    protected final long getTimeout()
    {
        return m_lTimeout;
    }

    public void initialize()
    {
    }

    public void kill()
    {
    }

    /** Run the process */
    public void run()
    {

        try
        {
            execute();
        } catch (Throwable t)
        {
            // A Throwable from execute is written to the error pipe with its stack trace, and both
            // writers are closed so readers are not left waiting.
            m_ErrorWriter.write("Uncaught exception in " + m_sName + ":\n" + t + "\n");
            m_ErrorWriter.write("Stack Trace:\n");
            t.printStackTrace(m_ErrorWriter);

            m_ErrorWriter.close();
            m_OutputWriter.close();

        }
    }

    public static final boolean setDefaultTimeout(long lDefaultTimeout)
    {
        // Takes seconds and accepts only values above one, e.g. 5 becomes 5000 ms while 1 or 0 is
        // refused with false.
        if (lDefaultTimeout > 1)
        {
            m_lDefaultTimeout = lDefaultTimeout * 1000;
            return true;
        }
        return false;
    }

    protected final void setExitCode(int iExitCode)
    {
        m_iExitCode = iExitCode;
    }

    protected final void setTimeout(long lTimeout)
    {
        // Positive values under one second fall back to the default; 0 and negative values are
        // kept, and both wait without limit in start, 0 because join(0) has no limit and the
        // timeout check needs a positive value.
        if (lTimeout < 1000 && lTimeout > 0)
            m_lTimeout = m_lDefaultTimeout;
        else
            m_lTimeout = lTimeout;
    }

    protected void start()
    {
        initialize();

        log.info("Starting " + getDescription());
        long lStartTime = new Date().getTime();

        final Thread t = new Thread(this, "com.brarotro.external.Extra.start()");
        t.start();
        try
        {

            // A negative timeout waits without limit
            if (getTimeout() >= 0)
            {
                t.join(getTimeout());
            } else
            {
                t.join();
            }

            // The timeout is judged by wall-clock time elapsed since just before the thread
            // started, not by whether the thread is still alive.
            if (getTimeout() > 0 && new Date().getTime() - lStartTime >= getTimeout())
            {
                // Process timed out!

                log.info(getDescription() + " timed out");

                t.stop();
                kill();
                m_bTimedout = true;
            } else
            {
                finalize();
            }
        } catch (InterruptedException e)
        {
            // Process interrupted
        } finally
        {
            // Runs on every path, so the piped streams always end for the reader.
            m_OutputWriter.close();
            m_ErrorWriter.close();
        }
    }

    public void finalize()
    {
    }

    protected final boolean timedout()
    {
        return m_bTimedout;
    }
}
