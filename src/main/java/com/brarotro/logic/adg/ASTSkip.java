package com.brarotro.logic.adg;

import java.util.Hashtable;

/**
 * Represents a SKIP in the tree.
 */
class ASTSkip extends SimpleNode {
    Node m_SkipNode = null;

    /**
     * Constructor
     *
     * @param id
     */
    public ASTSkip(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTSkip(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate this node by marking the table row to be skipped.
     *
     * @param  properties        the properties
     * @return                   the execute value
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        if (m_SkipNode != null) {
            // This only marks the row; the ROW node checks e.skipNode, stops its remaining
            // children and clears the mark.
            e.skipNode = m_SkipNode;

            return "";
        } else {
            // Without a target row, SKIP records an error instead of doing nothing.
            return e.record("Failed to skip because no table row was available");
        }
    }

    /**
     * Set the node for this 'SKIP' command.
     *
     * @param n
     */
    public void setSkipNode(Node n) {
        m_SkipNode = n;
    }
}
