package com.brarotro.logic.adg;

import java.util.Hashtable;

/**
 * Represents a Number in a tree.
 */
class ASTNum extends SimpleNode {
    private int value;

    /**
     * Constructor
     *
     * @param id
     */
    public ASTNum(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTNum(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Return the number
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        return Integer.toString(value);
    }

    /**
     * Set the value of this node to one read from input.
     *
     * @param s
     */
    public void setValue(String s) {
        try {
            // Unparseable or out-of-range text such as "99999999999" becomes 0 without any report.
            value = Integer.parseInt(s);
        } catch (Exception e) {
            value = 0;
        }
    }

    /**
     * Get a text description.
     */
    @Override
    public String toString() {
        return "Number: " + value;
    }
}
