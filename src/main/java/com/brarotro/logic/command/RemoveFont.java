/*
 * Joins every argument with single spaces, strips font formatting through
 * convertFormats.removeFont and writes the trimmed result; a null first argument writes an empty
 * string instead.
 */
package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;
import com.brarotro.logic.util.convertFormats;

public class RemoveFont extends InlineClass
{
    public int execute(String[] args)
    {
        if (args[0] == null)
        {
            writeOutput("");
            return 0;
        }

        String sTheInput = "";
        for (int i = 0; i < args.length; i++)
        {
            sTheInput = sTheInput + args[i] + " ";
        }
        writeOutput(convertFormats.removeFont(sTheInput.trim()).trim());

        return 0;
    }

    public static void main(String[] args)
    {
        System.exit(0);
    }
}
