package com.brarotro.logic.adg;

import com.brarotro.logic.external.SubProcess;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Represents a COMMAND in the tree.
 */
class ASTCommand extends SimpleNode {
    /**
     * Constructor
     *
     * @param id
     */
    public ASTCommand(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTCommand(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate the command
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        String name = "";
        String command = "";

        int mark = e.lockAnchors();
        // The name is evaluated in its own anchor window, so its errors are reported apart from
        // argument errors.
        name = jjtGetChild(0).execute(properties, e);

        if (e.unlockAnchors() != mark) {
            return e.record("Error(s) in COMMAND name (name is '" + name + ")");
        } else {
            mark = e.lockAnchors();
            // The argument is optional; without a second child the command runs with an empty
            // argument.
            if (jjtGetNumChildren() > 1) {
                command = jjtGetChild(1).execute(properties, e);
            }
            // Runs of whitespace, including line breaks and tabs, collapse to single spaces: "a\n
            // b" becomes "a b".
            StringTokenizer tok = new StringTokenizer(command, "\n\r\t ");
            String arg = "";

            while (tok.hasMoreTokens()) {
                arg = arg + tok.nextToken() + " ";
            }
            command = arg.trim();
            if (e.unlockAnchors() != mark) {
                return e.record("Error(s) in COMMAND argument (argument is '" + command + "')");
            } else {
                SubProcess sub = new SubProcess(name, command, properties);

                // A negative exit code or any non-blank error text counts as failure; a positive
                // exit code with empty error text still returns the output.
                if ((sub.getExitCode() < 0) || (sub.getError() != null && sub.getError().trim().length() > 0)) {
                    return e.record(name + " : " + sub.getError() + " [exit code = " + sub.getExitCode() + "] StdOut: " + sub.getOutput() + "\n");
                }

                return sub.getOutput();
            }
        }
    }
}
