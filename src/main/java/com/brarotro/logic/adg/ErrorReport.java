package com.brarotro.logic.adg;

import java.io.File;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Records any errors and warnings that occur while executing nodes.
 */
public class ErrorReport {
  /**
   * Each row is a Vector whose first element is the message; pop appends the name of each
   * enclosing File, innermost first.
   */
  Vector m_vRows = new Vector();

  /**
   * Holds pairs pushed by push: a File with an Integer above it counting the rows recorded while
   * that File was on top.
   */
  Stack m_sCalls = new Stack();
  int anchor = 0;

  /**
   * While above zero, record does not advance anchor, so successive rows share one anchor number.
   */
  int anchorLocks = 0;
  boolean m_bFormatHTML = true;
  boolean m_bDebug = false;
  Node skipNode = null;
  int m_iWarnings = 0;

  boolean m_bRecordWarnings = true;

  private static Category log =
    Category.getInstance(ErrorReport.class);

  public ErrorReport() {
  }

  /**
   * @param bFormatHTML true if the error report should be HTML format.
   */
  public ErrorReport(boolean bFormatHTML) {
    super();

    m_bFormatHTML = bFormatHTML;
  }

  public void debug(String line) {
    if (m_bDebug) {
      log.debug(Thread.currentThread() + "\t" + new Date() + "\t" + line);
    }
  }

  /**
   * @return the number of recorded rows that are not warnings
   */
  public int errorCount() {
    // Warnings dropped by setRecordWarning(false) appear in neither count.
    return size() - m_iWarnings;
  }

  /**
   * @return java.util.Enumeration
   */
  public java.util.Enumeration errors() {
    return m_vRows.elements();
  }

  private String formatError(String sError) {
    return "<FONT SIZE = \"1\" COLOR = \"#FF0000\">" + sError + "</FONT>";
  }

  /**
   * Returns the row count at lock time. Locks nest, and each one needs a matching unlockAnchors.
   */
  public int lockAnchors() {
    anchorLocks++;

    return m_vRows.size();
  }

  /**
   * Ends the current File's frame and adds its count to the enclosing frame, so outer Files also
   * tag rows from nested calls. Example: inner frame 2 rows, outer 1; the outer count becomes 3
   * and its pop tags all three. Calling pop on an empty stack does nothing.
   */
  public void pop() {
    try {
      Integer iNodeCount = (Integer) m_sCalls.pop();
      File iNode = (File) m_sCalls.pop();

      if (!m_sCalls.empty()) {
        Integer iCount = (Integer) m_sCalls.pop();

        m_sCalls.push(new Integer(iCount.intValue() + iNodeCount.intValue()));
      }

      // The last iNodeCount rows are the ones recorded within this frame.
      for (
        int i = m_vRows.size() - iNodeCount.intValue();
          i < m_vRows.size();
        i++) {

        Vector vLine = (Vector) m_vRows.elementAt(i);

        vLine.addElement(iNode.toString());
      }
    } catch (EmptyStackException e) {
    }
  }

  public void push(File iNode) {
    m_sCalls.push(iNode);
    m_sCalls.push(new Integer(0));
  }

  /**
   * Records an error string.
   * @param sError The record to be saved.
   * @return The row stored, possibly with HTML formatting.
   */
  public String record(String sError) {
    return record(sError, false);
  }

  /**
   * Records an error or warning string.
   * @param sError The record to be saved.
   * @param isWarning true if the record is a warning
   */
  public String record(String sError, boolean isWarning) {
    String sResult;

    // A dropped warning is not stored or counted, and the method returns an empty string.
    if (isWarning && !m_bRecordWarnings) {
      return "";
    }

    sResult = (isWarning ? "WARNING: " : "ERROR: ") + sError;

    if (isWarning) {
      m_iWarnings++;
    }

    // Increment the node count at the top of the stack
    if (!m_sCalls.empty()) {
      Integer iCount = (Integer) m_sCalls.pop();

      m_sCalls.push(new Integer(iCount.intValue() + 1));
    }

    Vector vLine = new Vector();

    if (m_bFormatHTML) {
      vLine.addElement("<A HREF = \"#" + anchor + "\">" + sResult + "</A>");
    } else {
      vLine.addElement(sResult);
    }

    m_vRows.addElement(vLine);

    // The link and its target use the same anchor number; it advances only when no lock is held.
    if (m_bFormatHTML) {
      return "<A NAME = \"" +
      ((anchorLocks == 0) ? anchor++ : anchor) +
      "\"></A>" +
      formatError(sResult);
    } else {
      return sResult;
    }
  }

  /**
   * @param debug boolean
   */
  public void setDebug(boolean debug) {
    m_bDebug = debug;
  }

  public void setRecordWarning(boolean bRecordWarnings) {
    m_bRecordWarnings = bRecordWarnings;
  }

  /**
   * @return int
   */
  public int size() {
    return m_vRows.size();
  }

  /**
   * Builds a text listing of the recorded errors. Nested errors
   * are preceded by tabs.
   */
  public String toString() {
    if (m_vRows == null) {
      return "";
    }

    String sResult = "";
    String sPostfix = null;

    for (int i = 0; i < m_vRows.size(); i++) {
      String sTabs = "";
      sResult += "---\n";

      Vector vLine = (Vector) m_vRows.elementAt(i);

      // Prints elements last to first with growing indent, so the outermost File comes first and
      // the message last and deepest.
      for (int j = vLine.size() - 1; j >= 0; j--) {
        sResult += sTabs + vLine.elementAt(j) + "\n";
        sTabs += "\t";
      }
    }

    return sResult;
  }

  public int unlockAnchors() {
    anchorLocks--;

    return m_vRows.size();
  }

  public int warningCount() {
    return m_iWarnings;
  }
}
