/*
 * Parse-tree node holding a piece of style markup as a string; executing it returns that string
 * unchanged and ignores both hVars and Errors.
 */
package com.brarotro.logic.adg;

import java.util.Hashtable;

class ASTStyleTag extends SimpleNode {
  String styleContent;

  public ASTStyleTag(int i) {
    super(i);
  }

  public ASTStyleTag(LogicParser p, int i) {
    super(p, i);
  }

  public String execute(Hashtable hVars, ErrorReport Errors) {
    // Returns null when setStyleContent was never called.
    return getStyleContent();
  }

  public String getStyleContent() {
    return styleContent;
  }

  public void setStyleContent(String styleContent) {
    this.styleContent = styleContent;
  }

  public String toString() {
    return "ROW";
  }
}
