package com.brarotro.logic.adg;

import com.brarotro.logic.util.convertFormats;

import java.util.Hashtable;

/**
 * Represents a relational operator in the tree.
 */
class ASTRel extends SimpleNode {
    private int op;

    /**
     * Constructor
     *
     * @param id
     */
    public ASTRel(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTRel(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        boolean result = false;
        // Both sides are always evaluated and compared as text after removeFont, so "01" and "1"
        // are not equal.
        String lhs = convertFormats.removeFont(jjtGetChild(0).execute(properties, e));
        String rhs = convertFormats.removeFont(jjtGetChild(1).execute(properties, e));

        switch (op) {
            case LogicParserConstants.EQ:
                result = lhs.equals(rhs);

                break;

            case LogicParserConstants.NEQ:
                result = (!lhs.equals(rhs));

                break;

            // An unknown op yields false, returned as empty.
            default:

                break;
        }

        if (result) {
            return "true";
        } else {
            return "";
        }
    }

    /**
     * Set the operation
     *
     * @param i
     */
    public void setOp(int i) {
        op = i;
    }

    /**
     * Get a text description
     */
    @Override
    public String toString() {
        return "Relational operator: " + op;
    }
}
