/*
 * Runs a named InlineClass inside the current JVM under the same timeout scheme as Extra,
 * collecting its output and errors in caller-supplied StringBuffers instead of pipes. initialize
 * splits the argument string into an array, loads the class by name and hands the instance the
 * buffers and the tag hash; start then runs execute on a separate thread, and the exit code comes
 * from the instance's own execute. runsInline tells, without running anything, whether a name
 * loads as an InlineClass subtype.
 */
package com.brarotro.logic.external;

import com.brarotro.tools.remote.OutputLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

public final class ExtraClass extends Extra
{
    /**
     * Stays null when the named class is not an InlineClass subtype, so execute does nothing; a
     * load failure also sets the exit code to -1.
     */
    private InlineClass m_Instance = null;
    private String[] m_saArgs = new String[0];

    /**
     * Either buffer may be null; writeError and writeOutput then only print.
     */
    private StringBuffer outputBuffer = null;
    private StringBuffer errorBuffer = null;

    private static Category log = Category.getInstance(ExtraClass.class.getName());

    /**
     * The pipe-based Extra constructor is not used, so the inherited PrintWriters are never set
     * here and all text goes through writeOutput and writeError.
     */
    public ExtraClass(String sName, String sArgs, StringBuffer sbOutput, StringBuffer sbError, Hashtable Hash)
    {
        outputBuffer = sbOutput;
        errorBuffer = sbError;
        m_sName = sName;
        m_sArgs = sArgs;

        if (Hash == null)
        {
            // Emulate tools -i parameter. Load the message file in a hash.
            // This hash is only used if no hash is passed in.

            StringTokenizer st = new StringTokenizer(m_sArgs);
            // Only the first argument token is checked for "-i", whereas Extra scans every token.
            String sArg = st.hasMoreElements() ? (String) st.nextElement() : null;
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
        } else
        {
            m_Hash = Hash;
        }
        m_lTimeout = m_lDefaultTimeout;
    }

    public void closeDown()
    {
        // Nothing to release
    }

    public boolean dirtyHash()
    {
        // Reports a change only when an instance exists and it reports one itself.
        return (m_Instance != null && m_Instance.dirtyHash());
    }

    public void execute()
    {
        if (m_Instance != null)
        {
            setExitCode(m_Instance.execute(m_saArgs));
        }
    }

    public void finalize()
    {
        // this method is empty in case the parent's class calls finalize
    }

    protected final String getDescription()
    {
        return "CLASS: " + super.getDescription();
    }

    public void initialize()
    {
        // emulate command line argument passing
        StringTokenizer st = new StringTokenizer(m_sArgs, " ");
        // An empty argument string still yields one empty argument, so commands see args[0] as ""
        // rather than an empty array; "" gives {""} while "a b" gives {"a", "b"}.
        if (st.countTokens() == 0)
        {
            m_saArgs = new String[1];
            m_saArgs[0] = "";
        } else
        {
            m_saArgs = new String[st.countTokens()];
            int i = 0;
            while (st.hasMoreTokens())
                m_saArgs[i++] = st.nextToken();
        }

        try
        {
            // Load and instantiate the class
            if (m_sName.toUpperCase().endsWith(".CLASS"))
                m_sName = m_sName.substring(0, m_sName.length() - 6);
            // A trailing ".class" in any letter case has been dropped first, so "pkg.Tool.CLASS"
            // loads pkg.Tool.
            Class c = Class.forName(m_sName);
            // A loadable class that is not an InlineClass subtype is skipped without any message,
            // leaving m_Instance null.
            if (InlineClass.class.isAssignableFrom(c))
            {
                m_Instance = (InlineClass) c.newInstance();
                // Buffers and hash are set here, before start runs execute on the worker thread.
                m_Instance.setOutput(outputBuffer, errorBuffer);
                m_Instance.setData(m_Hash);
            }
        } // End of try
        catch (ClassNotFoundException | InstantiationException | IllegalAccessException e)
        {
            writeError("Class " + m_sName + " could not be created: " + e + "\n");
            setExitCode(-1);
        }
    }

    public final void run()
    {
        try
        {
            execute();
        } catch (Throwable t)
        {
            // The exception and its stack trace go into the error buffer rather than a pipe, and
            // the exit code is forced to -1.
            writeError("Uncaught exception in " + m_sName + ":\n" + t + "\n");
            writeError("Stack Trace:\n");
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            writeError(trace.toString());
            setExitCode(-1);

            closeDown();
        }
    }

    public static boolean runsInline(String sExternal)
    {
        try
        {
            // Load the class and do static check
            if (sExternal.toUpperCase().endsWith(".CLASS"))
                sExternal = sExternal.substring(0, sExternal.length() - 6);
            Class c = Class.forName(sExternal);
            boolean bFormatOK = InlineClass.class.isAssignableFrom(c);
            // We need to check the ClassLoader
            String sClassLoaderHopex = InlineClass.class.getClassLoader().toString();
            // getClassLoader returns null for classes from the bootstrap loader; calling toString
            // on it throws, which the generic catch turns into false.
            String sClassLoaderCustom = c.getClassLoader().toString();
            if (!bFormatOK)
            {
                // For a class that is not an InlineClass subtype and comes from a different
                // loader, both loader chains are printed up to the root to help trace a classpath
                // mismatch.
                if (!sClassLoaderHopex.equals(sClassLoaderCustom))
                {
                    OutputLogger.println("Testing class " + sExternal + ". Two different class loaders. Correct your environment - check classpath");
                    OutputLogger.println("\tParent Class Loader List - Inline Class");
                    ClassLoader t = InlineClass.class.getClassLoader();
                    while (t != null)
                    {
                        OutputLogger.println("\t\t" + t.toString());
                        t = t.getParent();
                    }
                    OutputLogger.println("\tParent Class Loader List - External Class");
                    t = c.getClassLoader();
                    while (t != null)
                    {
                        OutputLogger.println("\t\t" + t.toString());
                        t = t.getParent();
                    }
                }
            }

            // Failures to load or link the class, including NoClassDefFoundError, return false
            // instead of propagating.
            return bFormatOK;
        } catch (ClassNotFoundException e)
        {
            return false;
        } catch (NoClassDefFoundError e)
        {
            return false;
        } catch (Exception e)
        {
            return false;
        }
    }


    /**
     * Same wait and timeout logic as Extra.start, but it ends with closeDown because this class
     * sets up no writers to close.
     */
    protected final void start()
    {
        // setup instance
        initialize();

        log.info("Starting " + getDescription());
        long lStartTime = new Date().getTime();

        final Thread t = new Thread(this, "com.brarotro.external.ExtraClass.start()");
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

            if (getTimeout() > 0 && new Date().getTime() - lStartTime >= getTimeout())
            {
                // Process timed out!
                log.info(getDescription() + " timed out");

                // kill is inherited unchanged here, so stopping the thread is the only step taken
                // on a timeout.
                t.stop();
                kill();
                m_bTimedout = true;
            } else
                finalize();

        } catch (InterruptedException e)
        {
            // Process interrupted
        } finally
        {
            closeDown();
        }
    }

    protected void writeError(String s)
    {
        if (errorBuffer != null) errorBuffer.append(s);
        // Error text is always printed to standard error too, whether or not a buffer is attached.
        System.err.println(s);
    }

    protected void writeOutput(String s)
    {
        if (outputBuffer != null) outputBuffer.append(s);
        OutputLogger.println(s);

    }
}
