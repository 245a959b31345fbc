package com.brarotro.logic.adg;

/**
 * Base class of all the nodes that LogicParser builds. Each subclass
 * evaluates itself in execute().
 */
abstract class SimpleNode implements Node {
  protected Node parent;
  protected Node[] children;
  protected int id;
  protected LogicParser parser;

  public SimpleNode(int i) {
    id = i;
  }

  public SimpleNode(LogicParser p, int i) {
    this(i);
    parser = p;
  }

  public void jjtOpen() {
  }

  public void jjtClose() {
  }

  public void jjtSetParent(Node n) {
    parent = n;
  }

  public Node jjtGetParent() {
    return parent;
  }

  public void jjtAddChild(Node n, int i) {
    if (children == null) {
      children = new Node[i + 1];
    } else if (i >= children.length) {
      Node c[] = new Node[i + 1];
      System.arraycopy(children, 0, c, 0, children.length);
      children = c;
    }
    children[i] = n;
  }

  public Node jjtGetChild(int i) {
    return children[i];
  }

  public int jjtGetNumChildren() {
    return (children == null) ? 0 : children.length;
  }

  public int getID() {
    return id;
  }

  /**
   * @return the top node of the tree, the document that was parsed
   */
  public ASTDocument getRoot() {
    Node n = this;
    while (n.jjtGetParent() != null) {
      n = n.jjtGetParent();
    }
    return (ASTDocument) n;
  }

  /**
   * Hands this node to every SKIP below it that no inner row has taken yet,
   * so that executing the SKIP drops this node.
   */
  public void skip() {
    skip(this);
  }

  private void skip(Node row) {
    for (int i = 0; i < jjtGetNumChildren(); i++) {
      Node n = jjtGetChild(i);
      if (n instanceof ASTSkip) {
        if (((ASTSkip) n).m_SkipNode == null) {
          ((ASTSkip) n).setSkipNode(row);
        }
      } else {
        ((SimpleNode) n).skip(row);
      }
    }
  }

  public String toString() {
    return LogicParserTreeConstants.jjtNodeName[id];
  }
}
