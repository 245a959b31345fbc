package com.brarotro.logic.adg;

import com.brarotro.logic.util.convertFormats;

import java.util.Hashtable;

/**
 * Represents an IDENT in the tree.
 */
class ASTIdent extends SimpleNode {
    private String simpleName;
    private String index;
    private String suffix;

    /**
     * Constructor
     *
     * @param id
     */
    public ASTIdent(int id) {
        super(id);
    }

    /**
     * Constructor
     *
     * @param p
     * @param id
     */
    public ASTIdent(LogicParser p, int id) {
        super(p, id);
    }

    /**
     * Evaluate the variable in the hashtable.
     *
     * and raise an error if the variable doesnt exist
     */
    @Override
    public String execute(Hashtable properties, ErrorReport e) {
        String strValue = "";

        if (properties != null) {
            if (jjtGetNumChildren() > 0) {
                // The index is evaluated before the lookup because toString reads it to build the
                // key.
                index = jjtGetChild(0).execute(properties, e);
            }

            // The lookup key is name[index]suffix when indexed, for example "x[2].y" for name x,
            // index 2 and suffix ".y"; otherwise it is the bare name.
            strValue = (String)properties.get(toString());
            if (strValue != null) {
                // Stored newlines are rendered as <br> line breaks.
                if (strValue.indexOf("\n") > -1) {
                    strValue = convertFormats.stringReplace(strValue, "\n", "<br>");
                }
            } else {
                // In DOCUMENT, ROW and TEXT contexts a missing value records an error, under SET
                // the name itself is returned, and elsewhere the value is empty.
                switch (jjtGetParent().getID()) {
                    case LogicParserTreeConstants.JJTDOCUMENT:

                    case LogicParserTreeConstants.JJTROW:

                    case LogicParserTreeConstants.JJTTEXT:
                        strValue = e.record("no value for \"" + toString() + "\"", true);

                        break;

                    case LogicParserTreeConstants.JJTSET:
                        strValue = toString();

                        break;

                    default:
                        strValue = "";
                }
            }
        }

        return strValue;
    }

    /**
     * Set the name of the IDENT.
     *
     * @param n
     */
    public void setName(String n) {
        setName(n, null);
    }

    /**
     * Set the name of the IDENT.
     *
     * @param n
     * @param s the suffix, or null for none
     */
    public void setName(String n, String s) {
        simpleName = n;

        // A null suffix is stored as empty, so toString never appends "null".
        if (s != null) {
            suffix = s;
        } else {
            suffix = "";
        }
    }

    /**
     * Return the complete name of the IDENT.
     *
     * @return     the complete identifier name
     */
    @Override
    public String toString() {
        if (jjtGetNumChildren() > 0) {
            return simpleName + "[" + index + "]" + suffix;
        } else {
            return simpleName;
        }
    }
}
