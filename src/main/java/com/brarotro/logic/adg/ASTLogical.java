package com.brarotro.logic.adg;

import com.brarotro.logic.util.convertFormats;

import java.util.Hashtable;

/**
 * Represents a logical "OR" or "AND" in the tree.
 */
class ASTLogical extends SimpleNode {
    private int op;

    /**
     * Constructor
     *
     * @param id
     */
    public ASTLogical(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTLogical(LogicParser p, int id) {
        super(p, id);
    }

    //Blank is false, anything else is true.
    /**
     * Evaluate this node.
     *
     * @param  properties        the properties
     * @return                   the execute value
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        boolean result = false;

        // Children run left to right and stop at the first deciding child: AND stops at the first
        // blank, OR at the first non-blank. Later children are never executed, so any SET or
        // COMMAND in them has no effect.
        switch (op) {
            case LogicParserConstants.AND:
                boolean passed = true;
                String i = convertFormats.removeFont(jjtGetChild(0).execute(properties, e));

                if (i.equals("")) {
                    passed = false;
                }

                int count = 1;

                while (passed && count < jjtGetNumChildren()) {
                    i = convertFormats.removeFont(jjtGetChild(count).execute(properties, e));
                    if (i.equals("")) {
                        passed = false;
                    }

                    count++;
                }

                result = passed;

                break;

            case LogicParserConstants.OR:
                boolean matched = false;
                String s = convertFormats.removeFont(jjtGetChild(0).execute(properties, e));

                if (!s.equals("")) {
                    matched = true;
                }

                int count2 = 1;

                while (!matched && count2 < jjtGetNumChildren()) {
                    s = convertFormats.removeFont(jjtGetChild(count2).execute(properties, e));
                    if (!s.equals("")) {
                        matched = true;
                    }

                    count2++;
                }

                result = matched;

                break;

            // An unknown op yields false, returned as empty.
            default:

                break;
        }

        // The result is "true" or empty, matching the blank-is-false rule used by IF.
        if (result) {
            return "true";
        } else {
            return "";
        }
    }

    /**
     * Set the operation of this node.
     *
     * @param i
     */
    public void setOp(int i) {
        op = i;
    }

    /**
     * Get a text description.
     */
    @Override
    public String toString() {
        return "Logical operator: " + op;
    }
}
