package com.brarotro.logic.adg;

import java.util.Hashtable;

interface Node {
  public void jjtOpen();
  public void jjtClose();
  public void jjtSetParent(Node n);
  public Node jjtGetParent();
  /**
   * i is the child's final position. JJTLogicParserState adds children from the highest index down
   * to zero.
   */
  public void jjtAddChild(Node n, int i);
  public Node jjtGetChild(int i);
  public int jjtGetNumChildren();

  public void skip();
  public int getID();
  public ASTDocument getRoot();

  /** Executes the node and all its children. It will handle node children
  * depending on it's Node type. I.e., If node, command, arithmeticOp, etc.
  */
  public String execute(Hashtable hVars, ErrorReport Errors);
}
