/*
 * Token kind numbers and lexical state numbers shared by the parser and tokenizer, plus
 * tokenImage, which gives a printable form for every token kind. Token kinds and lexical states
 * are separate number ranges, so the same value can mean different things in each. tokenImage is
 * the only place some kinds appear at all, since not every kind has a named constant.
 */
package com.brarotro.logic.adg;

interface LogicParserConstants {

    int EOF          = 0;
    int IF           = 1;
    int SET          = 2;
    int COMMAND      = 3;
    int HYPERLINK    = 4;
    int AND          = 5;
    int OR           = 6;
    /**
     * The lower-case name skip is used as is; its image is "SKIP".
     */
    int skip         = 7;
    int EQ           = 8;
    int NEQ          = 9;
    int MULT         = 10;
    int ADD          = 11;
    int SUB          = 12;
    int NUM          = 13;
    int IDENT        = 14;
    int OPEN_PAREN   = 15;
    int CLOSE_PAREN  = 16;
    int CLOSE_BRACE  = 17;
    int OPEN_SQUARE  = 18;
    int COMMA        = 19;
    /**
     * Kinds 20 to 26 and 30 to 31 have no named constant, but tokenImage still holds entries for
     * them.
     */
    int CLOSE_QUOTE  = 27;
    int CLOSE_SQUARE = 28;
    int JUNK_IN_TEXT = 29;
    /**
     * The same image can belong to more than one kind, for example "<" is both kind 26 and
     * OPEN_ANGLE, so code must compare kinds, not images.
     */
    int OPEN_ANGLE   = 32;
    int OPEN_BRACE   = 33;
    int ESC_CLOSE_QUOTE = 35;
    int ESC_OPEN_QUOTE = 38;
    int CLOSE_ANGLE  = 39;
    int OPEN_QUOTE   = 40;
    int HREF         = 42;
    int EQUALS       = 43;
    int OPEN_ROW     = 44;
    int CLOSE_ROW    = 45;
    int ALL_STYLE    = 46;
    int HTML_BIT     = 47;
    int HTML_VALUE   = 48;
    int OPEN_ANCHOR  = 49;
    int CLOSE_ANCHOR = 53;
    int OPEN_URL_QUOTE = 56;
    int JUNK_IN_ANCHOR = 57;
    int CLOSE_URL_QUOTE = 59;

    /**
     * From here the values are lexical states, not token kinds, so they restart at 0; FIELD and
     * EOF are both 0.
     */
    int FIELD               = 0;
    int IN_TAG              = 1;
    int IN_TAG_IN_FIELD     = 2;
    int IN_ANCHOR           = 3;
    int TEXT          = 4;
    int HTML_ESCAPE_T = 5;
    int HTML_ESCAPE_F = 6;
    int IN_PARAM      = 7;
    int IN_OTHER_TAG = 8;
    int ANCHOR_LABEL = 9;
    int IN_URL = 10;
    /**
     * DEFAULT is 11, the highest state number, not 0.
     */
    int DEFAULT     = 11;

   /**
    * Indexed by token kind, with 61 entries for kinds 0 to 60: tokenImage[IF] is "\"IF\"",
    * tokenImage[NUM] is "<NUM>", and a kind with no name appears as "<token of kind 30>".
    */
   String[] tokenImage = {
               "<EOF>",
      "\"IF\"",
      "\"SET\"",
      "\"COMMAND\"",
      "\"HYPERLINK\"",
      "\"AND\"",
      "\"OR\"",
      "\"SKIP\"",
      "\"=\"",
      "\"!=\"",
      "\"*\"",
      "\"+\"",
      "\"-\"",
      "<NUM>",
      "<IDENT>",
      "\"(\"",
      "\")\"",
      "\"}\"",
      "\"[\"",
      "\",\"",
      "\"]\"",
      "\" \"",
      "\"\\n\"",
      "\"\\r\"",
      "\"\\t\"",
      "\"\\u00a0\"",
      "\"<\"",
      "\"\\\"\"",
      "\"]\"",
      "<JUNK_IN_TEXT>",
      "<token of kind 30>",
      "<token of kind 31>",
      "\"<\"",
      "\"{\"",
      "\"&\"",
      "\"quot;\"",
      "<token of kind 36>",
      "\"&\"",
      "\"quot;\"",
      "\">\"",
      "\"\\\"\"",
      "<token of kind 41>",
      "\"href\"",
      "\"=\"",
      "<OPEN_ROW>",
      "\"/tr\"",
      "<ALL_STYLE>",
      "<HTML_BIT>",
      "<HTML_VALUE>",
      "\"a\"",
      "<token of kind 50>",
      "\">\"",
      "<token of kind 52>",
      "<CLOSE_ANCHOR>",
      "<token of kind 54>",
      "\">\"",
      "\"\\\"\"",
      "<JUNK_IN_ANCHOR>",
      "<token of kind 58>",
      "\"\\\"\"",
      "<token of kind 60>",
   };
}
