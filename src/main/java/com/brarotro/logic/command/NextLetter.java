package com.brarotro.logic.command;

import com.brarotro.logic.external.InlineClass;

/**
 * This class calculates the next letter value for the value passed.
 * 
 * This can be usefull to list values like "a, b, c ..., z"
 * between a and z or even values like "aa, ab" between "aa-zz"
 * 
 */

public class NextLetter extends InlineClass
{
    public int execute(String[] args)
    {
        int RC = -1;
        // let's start with A
        String sReturn = "A";
        int NewLetter = 65; // Is "A"
        int OneCharacter = 0;
        // A second non-empty argument is rejected, but an empty second argument is tolerated.
        if (args.length > 1 && !args[1].equals(""))
        {
            for (int i = 0; i < args.length; i++)
            {
                writeError(args[i] + " ");
            }
            writeError("Too many input values");
            return RC;
        }

        // No input or an empty first argument starts the sequence at "A".
        if (args.length == 0 || args[0] == null || args[0].equals(""))
        {
            writeOutput(sReturn);
            return 0;
        }
        if (args[0] != null)
        {
            // can we pass an integer ???
            try
            {
                // Any string Integer.parseInt accepts is rejected. All the letter checks run in
                // the catch block.
                int i = Integer.parseInt(args[0]);

                writeError(args[0] + ":  the value is a number");
                return RC;

            } catch (NumberFormatException NFE)
            {
                // Longer inputs are rejected before any letter checks.
                if (args[0].length() > 2)
                {
                    writeError(args[0] + ":  the value has more than two digits");
                    return RC;
                }

                // ZZ and zz have no successor. Mixed forms such as "Zz" are rejected later as
                // mixed case.
                if (args[0].equals("ZZ") || args[0].equals("zz"))
                {
                    writeError(args[0] + ":  the next value would be out of range");
                    return RC;
                }

                if (args[0].length() == 1)
                {
                    // Get corresponding number for the character
                    int oneCharAscii = args[0].toCharArray()[0];

                    // The accepted codes are 65-90 (A-Z) and 97-122 (a-z).
                    if (oneCharAscii >= 65 && oneCharAscii <= 90 || oneCharAscii >= 97 && oneCharAscii <= 122)
                    {
                        // Letters below Z or z step to the next character. Z wraps to "AA" and z
                        // to "aa", keeping the case.
                        if (oneCharAscii < 90 || (oneCharAscii > 90 && oneCharAscii < 122))
                        {
                            sReturn = String.valueOf((char) (oneCharAscii + 1));
                        }
                        if (oneCharAscii == 90)
                        {
                            sReturn = "AA";
                        }
                        if (oneCharAscii == 122)
                        {
                            sReturn = "aa";
                        }

                        writeOutput(sReturn);
                        return 0;
                    } else
                    {
                        writeError(args[0] + ":  the value is out of range");
                        return RC;
                    }
                }
                if (args[0].length() == 2)
                {
                    // Ok, let's disassemble the 2 characters
                    String sCharactersPassed = incrementDoubleDigit(args[0]);
                    if (!sCharactersPassed.equals(""))
                    {
                        writeOutput(sCharactersPassed);
                        return 0;
                    }
                }

                // Reached for two characters that are not both letters or that mix upper and lower
                // case.
                writeError(args[0] + ":  invalid mix of characters");
                return RC;
            }
        }

        return 0;
    }

    /**
     * Reads only the first two characters, so the input must have at least two. The second letter
     * carries into the first: "AZ" -> "BA", "az" -> "ba".
     */
    public String incrementDoubleDigit(String sArgs)
    {
        char[] c = sArgs.toCharArray();

        int oneCharacter1 = c[0];
        int oneCharacter2 = c[1];

        if ((oneCharacter1 >= 65 && oneCharacter1 <= 90 || oneCharacter1 >= 97 && oneCharacter1 <= 122) &&
            (oneCharacter2 >= 65 && oneCharacter2 <= 90 || oneCharacter2 >= 97 && oneCharacter2 <= 122))
        {
            // if it enters into this IF statement then we have two characters from A-Z and a-z
            // and we are okay to process the increment
            if (oneCharacter1 <= 90 && oneCharacter2 > 90 || oneCharacter1 > 90 && oneCharacter2 <= 90)
            {
                // mixed upper and lower case is not supported
                return "";
            }

            oneCharacter2++;
            if (oneCharacter2 == 91)
            {
                oneCharacter1++;
                oneCharacter2 = 65;
            }
            if (oneCharacter2 == 123)
            {
                oneCharacter1++;
                oneCharacter2 = 97;
            }

            return String.valueOf((char) oneCharacter1) + String.valueOf((char) oneCharacter2);
        }
        return "";
    }

    public static void main(String[] args)
    {
        System.exit(0);
    }
}
