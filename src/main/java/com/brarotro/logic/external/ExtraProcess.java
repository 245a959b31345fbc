/*
 * Runs a command as an operating-system process under Extra's timeout scheme. initialize rewrites
 * the command name, prefixing a launcher taken from a configuration file according to the name's
 * extension, and starts the process; execute copies its standard output and error into the
 * inherited pipe writers through two StreamGobbler threads and records the exit value. kill
 * destroys the process when start detects a timeout.
 */
package com.brarotro.logic.external;

import com.brarotro.tools.remote.ConfigFileTool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedReader;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Category;

public final class ExtraProcess extends Extra
{

    private static Category log = Category.getInstance(ExtraProcess.class);

    /**
     * Null if the process could not be started; execute then hits a NullPointerException and
     * reports that the process could not be created.
     */
    Process m_SubProcess = null;

    public ExtraProcess(String sName, String sArgs, PipedReader OutputReader, PipedReader ErrorReader, Hashtable Hash)
    {
        super(sName, sArgs, OutputReader, ErrorReader, Hash);
    }

    public void execute()
    {
        try
        {
            InputStream NewSubProcessStream = m_SubProcess.getInputStream();
            InputStream NewSubProcessError = m_SubProcess.getErrorStream();

            InputStreamReader fsReader = new InputStreamReader(NewSubProcessStream);
            InputStreamReader feReader = new InputStreamReader(NewSubProcessError);

            // Each stream gets its own thread, started before waitFor, so output and errors are
            // handled concurrently while the process runs.
            final StreamGobbler fsGobbler = new StreamGobbler(fsReader, m_OutputWriter);
            final StreamGobbler feGobbler = new StreamGobbler(feReader, m_ErrorWriter);

            fsGobbler.start();
            feGobbler.start();

            m_SubProcess.waitFor();

            setExitCode(m_SubProcess.exitValue());

            // Joining both gobblers before the finally block keeps the writers open until both
            // threads have ended.
            fsGobbler.join();
            feGobbler.join();
        } catch (InterruptedException e)
        {
            m_ErrorWriter.write("The process was interrupted\n");
        } catch (NullPointerException e)
        {
            log.error("The process could not be created.", e);
            m_ErrorWriter.write("The process could not be created\n");
        } catch (Exception e)
        {
            m_ErrorWriter.write("Unknown exception\n");
            log.error("Unknown exception.", e);

        } finally
        {
            m_OutputWriter.flush();
            m_ErrorWriter.flush();
            m_OutputWriter.close();
            m_ErrorWriter.close();
        }
    }

    private void expand()
    {
        Properties props = new Properties();

        try
        {
            String configFileText = new ConfigFileTool().getConfigFile("adg.conf");
            InputStream propInputStream = new ByteArrayInputStream(configFileText.getBytes());

            // A missing or unreadable configuration only logs a warning and leaves props empty, so
            // no prefix is added.
            props.load(propInputStream);
            propInputStream.close();
        } catch (Exception ex)
        {
            log.warn("Unable to load adg.conf: " + ex.getMessage());
        }

        int extIndex = m_sName.lastIndexOf(".");
        // With no '.', lastIndexOf returns -1 and the whole name, upper-cased, serves as the
        // extension; "Tool.class" gives "CLASS".
        String extention = m_sName.substring(extIndex + 1).toUpperCase();

        // The key is built from the extension, e.g. "{ADG_LINK_TYPE_CLASS}" for a .class name.
        String extra = (String) props.get("{ADG_LINK_TYPE_" + extention + "}");
        log.debug("ExtraProcess.expand() prefix is: " + extra);

        if (extention.equals("CLASS"))
        {
            // Drops the six characters of ".class"; with a prefix found, "Tool.class" becomes the
            // prefix, a space, then "Tool".
            m_sName = m_sName.substring(0, m_sName.length() - 6);
        }
        if (extra != null)
        {
            m_sName = extra.trim() + " " + m_sName;
        }

        log.info("ExtraProcess.expand() m_sName is " + m_sName);
    }

    public void finalize()
    {
        // This module is empty in case the parent's class calls finalize
    }

    protected final String getDescription()
    {
        return "PROCESS: " + super.getDescription();
    }

    public void initialize()
    {
        try
        {
            expand();

            // Normalize path separators for the current platform
            m_sName = m_sName.replace('\\', File.separatorChar);
            // Runs after expand, so separators inside the prefix are converted too.
            m_sName = m_sName.replace('/', File.separatorChar);

            log.debug("ExtraProcess.initialize() m_sName is " + m_sName + " and m_sArgs are " + m_sArgs);

            // Runtime.exec(String) splits the command line on whitespace, so a name or argument
            // containing spaces becomes several tokens.
            m_SubProcess = Runtime.getRuntime().exec(m_sName + " " + m_sArgs);

        } catch (Exception e)
        {
            // Failure is only logged, leaving m_SubProcess null for execute.
            log.error("ExtraProcess.initialize()", e);
        }
    }

    public void kill()
    {
        if (m_SubProcess != null)
        {
            // Called from start on a timeout to end the process.
            m_SubProcess.destroy();
        }
    }
}
