package com.brarotro.logic.adg;

import java.util.Hashtable;

/**
 * Represents a ROW in the tree.
 */
class ASTRow extends SimpleNode {
    String name;

    /**
     * Constructor
     *
     * @param id
     */
    public ASTRow(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTRow(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        // The opening tag uses the row's name while the closing tag is always </TR>.
        String html = "<" + getName() + ">";
        int i = 0;

        // A SKIP inside sets e.skipNode to this row, which stops the remaining children and makes
        // the row render empty.
        while ((i < jjtGetNumChildren()) && (e.skipNode != this)) {
            String temp = jjtGetChild(i).execute(properties, e);
            html += temp;
            i++;
        }

        html += "</TR>";

        if (e.skipNode == this) {
            // The mark is cleared here so rows that follow render normally.
            e.skipNode = null;

            return "";
        }

        return html;
    }

    /**
     * get the name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * set the name
     *
     * @param s the name to set
     */
    public void setName(String s) {
        name = s;
    }

    /**
     * make string
     *
     * @return "ROW"
     */
    @Override
    public String toString() {
        return "ROW";
    }
}
