package com.brarotro.logic.adg;

import java.util.Hashtable;

class ASTText extends SimpleNode {
  private String text;

  public ASTText(int p1) {
    super(p1);
  }

  public ASTText(LogicParser p1, int p2) {
    super(p1, p2);
  }

  public ASTText(String p1) {
    this(LogicParserTreeConstants.JJTTEXT);

    setText(p1);
  }

  public String execute(Hashtable hVars, ErrorReport Errors) {
    return (text != null) ? text : "";
  }

  public void setText(String text) {
    this.text = text;
  }

  public String toString() {
    return "Text: '" + text + "'";
  }
}
