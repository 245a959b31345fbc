package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.tools.remote.OutputLogger;

/**
 *
 * To invoke this class, run the following example:
 *	java com.brarotro.logic.command.ToUpperCase abc
 * and expects the output to be ABC
 *
 */
public class ToUpperCase extends InlineClass
{
    /**
     * Writes the first argument in upper case.
     */
    public int execute(String[] args)
    {
        // Writes nothing when there are no arguments, but still returns 0.
        if (args != null && args.length > 0)
        {
            // Only the first argument is used. toUpperCase() follows the default locale.
            writeOutput(args[0].toUpperCase());
        }

        return 0;
    }

    /**
     * To invoke this class, run the following example:
     *	java com.brarotro.logic.command.ToUpperCase abc
     * and expects the output to be ABC
     */
    public static void main(String[] args)
    {
        if (args != null && args.length > 0)
        {
            OutputLogger.println(args[0].toUpperCase());
        }
    }
}
