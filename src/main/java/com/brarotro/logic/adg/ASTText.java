/*
 * Leaf node carrying literal text, which execution returns exactly as stored.
 */
package com.brarotro.logic.adg;

import java.util.Hashtable;

class ASTText extends SimpleNode {
  private String text;

  public ASTText(int i) {
    super(i);
  }

  public ASTText(LogicParser p, int i) {
    super(p, i);
  }

  /**
   * Builds a Text node with its tree id and content at once, without needing a parser.
   */
  public ASTText(String s) {
    this(LogicParserTreeConstants.JJTTEXT);

    setText(s);
  }

  public String execute(Hashtable hVars, ErrorReport Errors) {
    // Null text executes as an empty string, though toString still shows 'null'.
    return (text != null) ? text : "";
  }

  public void setText(String text) {
    this.text = text;
  }

  public String toString() {
    return "Text: '" + text + "'";
  }
}
