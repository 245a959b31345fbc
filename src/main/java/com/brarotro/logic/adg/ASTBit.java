package com.brarotro.logic.adg;

import java.util.Hashtable;

/**
 * Represents a bit entry in a tree.
 */
class ASTBit extends SimpleNode {
    private String name;

    /**
     * Constructor
     *
     * @param id
     */
    public ASTBit(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTBit(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        if (jjtGetNumChildren() == 0) {
            return name;
        } else {
            // When the child is a document, it wraps its own output in double quotes because its
            // parent is a bit, which gives name = "...".
            return name + " = " + jjtGetChild(0).execute(properties, e);
        }
    }

    /**
     * Set the name of the bit.
     *
     * @param n
     */
    public void setBit(String n) {
        name = n;
    }

    /**
     * Get a text description.
     */
    @Override
    public String toString() {
        return "Bit: " + name;
    }
}
