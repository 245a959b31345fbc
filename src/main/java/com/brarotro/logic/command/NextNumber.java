package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;

/**
 * This class increments by one unit the value passed as a parameter.
 * 
 * This can be useful to list values like "1, 2, 3 ..., 10"
 * 
 */

public class NextNumber extends InlineClass
{
    public int execute(String[] args)
    {
        int RC = -1;
        int iReturn = 1;
        if (args.length > 1 && !args[1].equals(""))
        {
            for (int i = 0; i < args.length; i++)
            {
                writeError(args[i] + " ");
            }
            writeError("Too many input values");
            return RC;
        }

        // A null or empty first argument starts the sequence at 1.
        if (args[0] == null || args[0].equals(""))
        {
            writeOutput(String.valueOf(iReturn));
            return 0;
        }

        int i;
        try
        {
            // Signed values are accepted, so "-5" gives "-4".
            i = Integer.parseInt(args[0]);
        } catch (NumberFormatException NFE)
        {
            writeError(args[0] + ":  the value is not an integer");
            return RC;
        }

        // Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
        i++; // Get the next unit for the value passed
        writeOutput(String.valueOf(i));
        return 0;
    }

    public static void main(String[] args)
    {
        System.exit(0);
    }
}
