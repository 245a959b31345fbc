package com.brarotro.logic.adg;

import com.brarotro.logic.util.convertFormats;

import java.util.Hashtable;

/**
 * Represents an IF statement in the tree.
 */
class ASTIf extends SimpleNode {
    /**
     * Constructor
     *
     * @param id
     */
    public ASTIf(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTIf(LogicParser p, int id) {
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
        String returnValue = "";

        //Count anchors on the ErrorReport to see if any errors happen
        //during evaluation of the condition.
        int mark = e.lockAnchors();
        String conditionValue = jjtGetChild(0).execute(properties, e);
        // Only an empty result after removeFont is false; any other text selects the first branch.
        String condition = convertFormats.removeFont(conditionValue);

        // Any error while evaluating the condition suppresses both branches.
        if (e.unlockAnchors() != mark) {
            returnValue = e.record("Error(s) in IF condition.");
        } else {
            if (!condition.equals("")) {
                returnValue = jjtGetChild(1).execute(properties, e);
            } else {
                // The else branch is the optional third child; without it a false condition yields
                // empty.
                if (jjtGetNumChildren() > 2) {
                    returnValue = jjtGetChild(2).execute(properties, e);
                } else {
                    returnValue = "";
                }
            }
        }

        return returnValue;
    }
}
