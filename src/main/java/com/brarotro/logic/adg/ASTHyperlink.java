package com.brarotro.logic.adg;

import java.io.File;
import java.util.Hashtable;

/**
 * Represents a HYPERLINK in the tree.
 */
class ASTHyperlink extends SimpleNode {
    private File address;
    private File context;
    private TemplateManager m_Manager;

    /**
     * Constructor which sets up a dummy link.
     *
     * @param s
     */
    public ASTHyperlink(String s) {
        this(LogicParserTreeConstants.JJTHYPERLINK);

        setUrl(null, s);
    }

    /**
     * Constructor
     *
     * @param id
     */
    public ASTHyperlink(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTHyperlink(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate this node by executing the linked document.
     *
     * @param  properties        the properties
     * @return                   the execute value
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        String url = "";

        // address is assigned only by setUrl, so null means no URL was ever set.
        if (address == null) {
            return "Malformed URL: " + address + " in context of " + context;
        } else {
            ASTDocument doc = getManager().getDocument(address, true, properties);
            // push and pop bracket the evaluation of the linked document on the report.
            e.push(address);
            url = doc.execute(properties, e);
            e.pop();
            return url;
        }
    }

    private TemplateManager getManager() {
        // Looked up from the root document on first use and cached afterwards.
        if (m_Manager == null) {
            m_Manager = getRoot().getManager();
        }

        return m_Manager;
    }

    /**
     * Set up the actual url for this hyperlink.
     * Relative paths are resolved against the directory of the context file,
     * or the working directory when there is none.
     *
     * @param c
     * @param s
     */
    public void setUrl(File c, String s) {
        context = c;

        String strAddr = "";
        // A leading slash or backslash, or a drive letter such as "C:", marks an absolute path,
        // which is not joined to the context directory.
        if (s.startsWith("/") || s.startsWith("\\") || (s.length() >= 2 && s.charAt(1) == ':')) {
            strAddr = "";
        } else if (c == null) {
            strAddr = null;
        } else {
            strAddr = c.getParent();
        }

        // Both separator kinds become the platform separator, so "a\\b/c" resolves the same on any
        // OS.
        String path = s.replace('\\', File.separatorChar).replace('/', File.separatorChar);

        address = new File(strAddr, path);
    }

    /**
     * Get a text description for debugging purposes.
     *
     * @return     a description of this object
     */
    @Override
    public String toString() {
        return "Hyperlink to: " + address;
    }
}
