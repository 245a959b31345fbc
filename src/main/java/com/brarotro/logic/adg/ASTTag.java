/*
 * Parse-tree node that rebuilds an angle-bracket tag from its header and the executed output of
 * its children, in child order.
 */
package com.brarotro.logic.adg;

import java.util.Hashtable;

class ASTTag extends SimpleNode {
  String header = "";

  public ASTTag(int i) {
    super(i);
  }

  public ASTTag(LogicParser p, int i) {
    super(p, i);
  }

  public String execute(Hashtable hVars, ErrorReport Errors) {
    String result = new String();

    // Each child's output is preceded by one space, so header "td" with children yielding a and b
    // gives "<td a b>", and no children gives "<td>".
    for (int x = 0; x < jjtGetNumChildren(); x++) {
      result += " ";
      result += jjtGetChild(x).execute(hVars, Errors);
    }

    return "<" + header + result + ">";
  }

  public void setHeader(String header) {
    this.header = header;
  }

  public String toString() {
    return "Tag: " + header;
  }
}
