package com.brarotro.logic.adg;

import com.brarotro.logic.util.convertFormats;

import java.util.Hashtable;

/**
 * Representation of an arithmetic operator in the tree.
 */
class ASTArithmeticOp extends SimpleNode {
    private int op;

    /**
     * Constructor
     *
     * @param id
     */
    public ASTArithmeticOp(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTArithmeticOp(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Empty text counts as 0; non-numeric text records an error on the report and also yields 0.
     */
    private int convertValue(String value, ErrorReport e) {
        int returnValue = 0;

        if (value.equals("")) {
            returnValue = 0;
        } else {
            try {
                returnValue = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                e.record("Could not convert \"" + value + "\" to a number.");
            }
        }

        return returnValue;
    }

    /**
     * Evaluate
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        String returnValue = "";

        //Count anchors on the ErrorReport to see if any errors happen
        //during rendering LHS and RHS.
        int mark = e.lockAnchors();

        String lhsString = jjtGetChild(0).execute(properties, e);
        int lhs = convertValue(convertFormats.removeFont(lhsString), e);

        String rhsString = jjtGetChild(1).execute(properties, e);
        int rhs = convertValue(convertFormats.removeFont(rhsString), e);

        int result = 0;

        // The result is computed only when neither operand added error anchors; int overflow wraps
        // silently, and an unknown op gives 0.
        if (e.unlockAnchors() == mark) {
            switch (op) {
                case LogicParserConstants.ADD:
                    result = lhs + rhs;
                    break;

                case LogicParserConstants.SUB:
                    result = lhs - rhs;
                    break;

                case LogicParserConstants.MULT:
                    result = lhs * rhs;
                    break;

                default:
                    break;
            }

            returnValue = Integer.toString(result);
        } else {
            // An enclosing arithmetic node sees the same errors in its own anchor window and
            // records the message, so this node only returns "0".
            if (jjtGetParent().getID() == LogicParserTreeConstants.JJTARITHMETICOP) {
                returnValue = "0";
            } else {
                returnValue = e.record("Error in arithmetic expression.");
            }
        }

        return returnValue;
    }

    /**
     * Set operation type
     *
     * @param i
     */
    public void setOp(int i) {
        op = i;
    }

    /**
     * Get text description
     */
    @Override
    public String toString() {
        return "Arithmetic operator: " + op;
    }
}
