package com.brarotro.logic.adg;

import java.util.Hashtable;

/**
 * Represents a document with all definitions and logic in a tree.
 */
class ASTDocument extends SimpleNode {
    private long m_lTime;
    private TemplateManager m_Manager;
    private String error = null;

    /**
     * Constructor used when a document fails to parse properly.
     *
     * @param s
     */
    public ASTDocument(String s) {
        this(LogicParserTreeConstants.JJTDOCUMENT);

        // When set, execute reports this parse error instead of evaluating any children.
        error = s;
    }

    /**
     * Constructor
     *
     * @param id
     */
    public ASTDocument(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTDocument(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate all children of this document.
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        if (error != null) {
            return e.record(error);
        } else {
            int i;
            String s = new String();

            // Child outputs are concatenated in order; a document with no children yields an empty
            // string.
            for (i = 0; i < jjtGetNumChildren(); i++) {
                s += jjtGetChild(i).execute(properties, e);
            }

            // Under a bit, the output is wrapped in double quotes; a root document has no parent,
            // hence the null check.
            if (jjtGetParent() != null && jjtGetParent().getID() == LogicParserTreeConstants.JJTBIT) {
                return "\"" + s + "\"";
            } else {
                return s;
            }
        }
    }

    /**
     * Get the Template Manager associated with this Document
     */
    TemplateManager getManager() {
        return m_Manager;
    }

    /**
     * Get the time this document was parsed.
     */
    public long lastModified() {
        return m_lTime;
    }

    /**
     * Set the reference back to the template manager.
     *
     * @param m
     */
    void setManager(TemplateManager m) {
        m_Manager = m;
    }

    /**
     * Set the time this document is parsed.
     *
     * @param l
     */
    void setTime(long l) {
        m_lTime = l;
    }
}
