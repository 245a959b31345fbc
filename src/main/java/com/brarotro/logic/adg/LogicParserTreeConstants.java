/*
 * Node type ids for the parse tree, with jjtNodeName giving each id's display name at the same
 * index.
 */
package com.brarotro.logic.adg;

interface LogicParserTreeConstants {

    /**
     * JJTVOID is 0, the id whose name is "void".
     */
    int JJTVOID = 0;

    int JJTDOCUMENT = 1;
    int JJTARITHMETICOP = 2;
    int JJTREL = 3;
    int JJTLOGICAL = 4;
    int JJTTAG = 5;
    int JJTROW = 6;
    int JJTSTYLETAG = 7;

	int JJTBIT = 8;
    int JJTIF = 9;
    int JJTSET = 10;

    int JJTCOMMAND = 11;
    int JJTSKIP = 12;

    int JJTIDENT = 13;
    int JJTNUM = 14;

    int JJTTEXT = 15;
    int JJTHYPERLINK = 16;

    /**
     * Position must match id: jjtNodeName[JJTTEXT] is "Text" and jjtNodeName[JJTHYPERLINK] is
     * "Hyperlink", so adding an id means adding its name at that same index.
     */
    String[] jjtNodeName = {
        "void",
        "Document",
        "ArithmeticOp",
        "Rel",
        "Logical",
        "Tag",
        "Row",
        "StyleTag",
        "Bit",
        "If",
        "Set",
        "Command",
        "Skip",
        "Ident",
        "Num",
        "Text",
        "Hyperlink",
    };


}
