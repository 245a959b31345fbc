package com.brarotro.logic.adg;

import java.util.Hashtable;

/**
 * Represents a SET in the tree.
 */
class ASTSet extends SimpleNode {
    /**
     * Constructor
     *
     * @param id
     */
    public ASTSet(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTSet(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate this node.
     *
     * @param  properties        the properties
     * @return                   the execute value
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        if (properties != null) {
            // The left side is executed first so an index in it is resolved before its toString is
            // used as the key.
            jjtGetChild(0).execute(properties, e);

            String valueName = jjtGetChild(0).toString();

            int mark = e.lockAnchors();
            String value = jjtGetChild(1).execute(properties, e);

            if (e.unlockAnchors() != mark) {
                // On error the variable is still defined, as empty, so later reads find a value.
                properties.put(valueName, "");

                return e.record("Attempting to set \"" + valueName + "\", right hand side probably has no value.", true);
            }

            properties.put(valueName, value);
        }

        //A successful SET yields an empty string.
        return "";
    }

    /**
     * Return true if and only if the n is the left hand side of the logical
     * expression tree, otherwise, return false.
     */
    public boolean isLHS(Node n) {
        if (jjtGetChild(0) == n) {
            return true;
        } else {
            return false;
        }
    }
}
