/*
 * Parses template files or inline template text into cached ASTDocument trees and runs them
 * against a Hashtable of variables. Whole templates and subtemplates are cached under separate
 * keys, and a file is parsed again only when it has been modified after the cached copy. Before
 * parsing, regex transformations listed in hData may rewrite the source. Subtemplates are first
 * cut down to the text inside their BODY tag. After a file template runs, its errors are written
 * back into hData as numbered ADG_ERROR entries.
 */
package com.brarotro.logic.adg;

import com.brarotro.jsp.DocManagerFetcher;
import com.brarotro.logic.file.fileIO;

import gnu.regexp.RE;
import gnu.regexp.REException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * This class reads in a template, parses it, and calls execute() on the result.
 * Parsed templates are cached so that templates and subtemplates do not have
 * to be reparsed every time.
 **/
public class TemplateManager {

  /**
   * Parse cache shared by the synchronized getDocument methods. Whole templates are keyed by File,
   * subtemplates by the string "SUBTEMPLATE:" plus the path, and inline templates by their own
   * text.
   */
  private Hashtable templates;
  private Hashtable adgProperties;
  boolean m_bDebug = false;
  /**
   * Defaults to case-insensitive matching with dot matching newline; getRegexCompilerFlags
   * overwrites it.
   */
  public int REGEX_COMPILER_FLAGS = RE.REG_ICASE | RE.REG_DOT_NEWLINE;
  public static String ADG_DOC_PREPROCESS_LIST_NAME = "ADGT_TEMPLATE_PREPROCESS_LIST";
  public static String ADG_DOC_POSTPROCESS_LIST_NAME = "ADGT_TEMPLATE_POSTPROCESS_LIST";
  public static String ADG_SUB_PREPROCESS_LIST_NAME = "ADGT_SUBTEMPLATE_PREPROCESS_LIST";
  public static String ADG_SUB_POSTPROCESS_LIST_NAME = "ADGT_SUBTEMPLATE_POSTPROCESS_LIST";
  public static String ADG_REGEX_FLAGS_NAME = "ADGT_REGEX_FLAGS";
  /**
   * Appended to a transformation name to find its regex, replacement and compiler flags in hData.
   */
  public static String ADG_REGEX_SUFFIX = "_REGEX";
  public static String ADG_REPLACE_SUFFIX = "_REPLACE";
  public static String ADG_CFLAGS_SUFFIX = "_CFLAGS";
  private static Category cat = Category.getInstance(TemplateManager.class);
  public String webBasePath = null;
  public boolean bInDocManager = true;


  /**
   * When thisInDocManager is true, every file lookup first asks DocManagerFetcher for the template
   * under webBasePath.
   */
  public TemplateManager(String sWebBasePath, boolean thisInDocManager) {
    webBasePath = sWebBasePath;
    bInDocManager = thisInDocManager;
    templates = new Hashtable();
  }

  public TemplateManager() {
    webBasePath = "";
    bInDocManager = false;
    templates = new Hashtable();
  }

  protected void addCurrentDateVariable(Hashtable hData) {
  }

  /**
   * Reads the whole input line by line and rejoins the lines with "\n", so CRLF endings become LF
   * and a trailing newline is always added. It then applies each String[3] of regex, replacement
   * and decimal flags in enumeration order, each on the output of the previous one. For example,
   * a_REGEX "foo" with a_REPLACE "bar" turns "foo foo" into "bar bar".
   */
  protected void applyTransformations(Reader in,
                                      Writer out,
                                      Enumeration enumTransformations,
                                      Hashtable hData)
       throws IOException, REException {

    StringWriter  sWriter      = new StringWriter();
    BufferedReader   bReader     = new BufferedReader(in);
    BufferedWriter   bWriter = new BufferedWriter(sWriter);
    String        line        = null;

    while ((line = bReader.readLine()) != null) {
       bWriter.write(line);
       bWriter.write("\n");
    }

    // Closing the reader also closes the stream under it, so getDocument's original input is
    // closed before it swaps in the transformed bytes.
    bReader.close();
    bWriter.close();

    StringBuffer sbContent = sWriter.getBuffer();

    while (enumTransformations.hasMoreElements()) {
      String[] asTransformation = (String[])enumTransformations.nextElement();
      // A non-numeric flags value throws NumberFormatException, which getDocument catches as an
      // "Error opening file" document.
      int compiler_flags = Integer.parseInt(asTransformation[2]);
      RE sRegex = new RE(asTransformation[0], compiler_flags);
      if (m_bDebug) {
        logMessage("Applying Transformation - " + asTransformation[0] + " " + asTransformation[1]);
      }
      String sReplaceOutput = sRegex.substituteAll(sbContent, asTransformation[1]);
      sbContent = new StringBuffer(sReplaceOutput);
    }

    // Writes without flushing or closing; the caller must close the writer before reading back the
    // bytes.
    out.write(sbContent.toString());
  }

  /**
  Parses the template and calls 'execute' on the result. The template is
  read from a file unless the given string contains '{', in which case the
  string itself is the template.
  @param sFileName is name of the template, or the template text
  @param hData hashtable of all the variables which are part of the logic block
  @param errorReport collects the errors found while executing
  @return the substituted result from the top level template
  **/
  public String execute(String sFileName,
                        Hashtable hData,
                        ErrorReport errorReport) {

     ASTDocument document;
     String  sResult;
     errorReport.setDebug(m_bDebug);

     // Any '{' marks the argument as template text, so a path containing '{' would be parsed as a
     // template.
     if (sFileName.indexOf("{") < 0) { // a file is being used
          // Both separator styles are mapped to the platform separator, so "a/b\\c" becomes a
          // valid local path.
          sFileName =
          sFileName.replace('\\', File.separatorChar).replace(
          '/',
          File.separatorChar);
        File f = new File(sFileName);
        document = getDocument(f, hData);
        // The file is pushed around execution so errors are attributed to it. Errors are saved
        // into hData only on this branch; inline strings leave them in errorReport.
        errorReport.push(f);
        sResult = document.execute(hData, errorReport);
        errorReport.pop();
        saveErrors(errorReport, hData);
     }
     else { // the String itself is being used
        document = getDocument(sFileName, hData);
        sResult = document.execute(hData, errorReport);
     }
     return sResult;
  }

  protected synchronized ASTDocument getDocument(File f, Hashtable hData) {
    return getDocument(f, false, hData);
  }

  /**
   * Fetches, optionally preprocesses, parses and caches one file. Parse and I/O failures never
   * throw: they become an ASTDocument that carries the message, and that document is cached like a
   * good one.
   */
  protected synchronized ASTDocument getDocument(File f,
                                                 boolean isSubTemplate,
                                                 Hashtable hData) {

    try {
      if (bInDocManager) {
        // A failed fetch is only logged, and parsing continues with whatever is on disk.
        DocManagerFetcher.getJspFromDocManager(f.toString(), webBasePath);
      }
    }
    catch (Exception e) {
      cat.warn("Unable to get template from docmanager: " + f.toString() + ": " + e.getMessage(), e);
    }

    // a file parsed as a subtemplate is kept apart from the same file parsed whole
    Object key = isSubTemplate ? ("SUBTEMPLATE:" + f) : f;
    ASTDocument pDocument = (ASTDocument)templates.get(key);
    if (!isSubTemplate) {
      // addCurrentDateVariable is empty here and protected, so a subclass can override it. It runs
      // for whole templates even on a cache hit.
      addCurrentDateVariable(hData);
    }

    // A missing file reports lastModified 0, so its error document is stamped 0. Once the file
    // appears with a real timestamp, the check succeeds and the file is parsed again.
    if (pDocument == null || (f.lastModified() > pDocument.lastModified())) {
      InputStream fin = null;

      try {
        ASCII_CharStream pCharStream = null;
        if (isSubTemplate) {
          cat.debug("Reading file: " + f);
          cat.debug("Removing HEAD/BODY tags");
          // An empty or unreadable subtemplate throws here and ends up as an "Error opening file"
          // document.
          fin = removeTagsHtmlHeadBody(f);
          Enumeration enumTransformations =
          getPreProcessingTransformations(ADG_SUB_PREPROCESS_LIST_NAME, hData);

          if (enumTransformations.hasMoreElements()) {
            InputStreamReader sReader = new InputStreamReader(fin);
            ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
            OutputStreamWriter sWriter = new OutputStreamWriter(byteOS);
            applyTransformations(sReader, sWriter, enumTransformations, hData);
            // Closing flushes the encoder buffer into byteOS; without it toByteArray could miss
            // the tail. Both directions use the platform default charset.
            sWriter.close();
            byte[] byteContent = byteOS.toByteArray();
            fin = new ByteArrayInputStream(byteContent);

          }

          pCharStream = new ASCII_CharStream(fin, 1, 1);

        }
        else {
          cat.debug("Reading file (2): " + f);
          fin = new FileInputStream(f);
          Enumeration enumTransformations =
          getPreProcessingTransformations(ADG_DOC_PREPROCESS_LIST_NAME, hData);
          if (enumTransformations.hasMoreElements()) {
            InputStreamReader sReader = new InputStreamReader(fin);
            ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
            OutputStreamWriter sWriter = new OutputStreamWriter(byteOS);
            applyTransformations(sReader, sWriter, enumTransformations, hData);
            sWriter.close();
            byte[] byteContent = byteOS.toByteArray();
            fin = new ByteArrayInputStream(byteContent);
          }

          pCharStream = new ASCII_CharStream(fin, 1, 1);
        }
        // The tokenizer starts in the TEXT lexical state, so leading content is read as plain text
        // until a logic tag appears.
        LogicParserTokenManager pLParserTokenManager = new LogicParserTokenManager(
              pCharStream, LogicParserConstants.TEXT);
          LogicParser pLogicParser = new LogicParser(pLParserTokenManager);
          try {
            pDocument = pLogicParser.Document(f);
          }
          catch (ParseException e) {
            pDocument = new ASTDocument("Error parsing file \"" + f + "\": " +
                                        e.getMessage());
            cat.error("", e);
          }
          catch (TokenMgrError e) {
            pDocument = new ASTDocument("Error tokenizing file \"" + f + "\": " +
                                        e.getMessage());
          }

      }
      catch (REException e) {
        pDocument = new ASTDocument("Error applying transformation: \"" +
                                    f.toString() + "\": " + e);
      }
      catch (Exception e) {
        pDocument = new ASTDocument("Error opening file: \"" + f.toString() +
                                    "\": " + e);
      }
      finally {
        if (fin != null) {
          try {
            fin.close();
          }
          catch (IOException e) {
            cat.error("Warning! ADG could not close the file \""+f+"\"", e);
          }
        }
      }
      // The stored time is what the next call compares against, so an error document is reused
      // until the file changes.
      pDocument.setTime(f.lastModified());
      pDocument.setManager(this);
      templates.put(key, pDocument);
    }

    return pDocument;
  }

  /**
   * Inline templates are cached by their full text and never invalidated. They get no
   * preprocessing, no timestamp and no addCurrentDateVariable call.
   */
  protected synchronized ASTDocument getDocument(String sString, Hashtable hData) {
    ASTDocument pDocument = (ASTDocument)templates.get(sString);
    if (pDocument == null) {
      try {
          Reader stringReader = null;
          stringReader = new StringReader(sString);
          ASCII_CharStream pCharStream = new ASCII_CharStream(stringReader, 1, 1);
          LogicParserTokenManager pLParserTokenManager = new LogicParserTokenManager(
              pCharStream, LogicParserConstants.TEXT);
          LogicParser pLogicParser = new LogicParser(pLParserTokenManager);
          pDocument = pLogicParser.Document(null);
      }
      catch (ParseException e) {
              pDocument = new ASTDocument("Error parsing string \"" + sString +
                                          "\": " + e.getMessage());
      }
      catch (TokenMgrError e) {
         pDocument = new ASTDocument("Error tokenizing string \"" +  sString +
                                    "\": " + e.getMessage());
      }

      pDocument.setManager(this);
      templates.put(sString, pDocument);
    }

    return pDocument;
  }

  /**
   * Returns String[3] triples (regex, replacement, flags). Names are trimmed, and empty tokens are
   * skipped by StringTokenizer. For example, with the list "a, b", only a is kept if b_REPLACE is
   * absent, and a missing a_CFLAGS becomes "2". Any hData value read here must be a String, or the
   * cast throws.
   */
  protected Enumeration getPreProcessingTransformations(String sKey,
      Hashtable hData) {
    /*
     * To use this facility for transformation list, The list of transformations
     * should be in the properties file. The key should be
     * ADGT_SUBTEMPLATE_PREPROCESS_LIST for sub templates and
     * ADGT_TEMPLATE_PREPROCESS_LIST for templates. The value of the list can be
     * a,b,c,d etc For the transformation to be picked up, the properties file
     * should contain a_REGEX, a_REPLACE, a_CFLAGS b_REGEX, b_REPLACE, a
     * transformation named 'a' takes the regular expression 'a_REGEX', replace
     * expression 'a_REPLACE' and compiler flags 'a_CFLAGS' in the properties
     * file, The compiler flags are also read from the properties files They are
     * binary OR'ed
     */

    Vector vTransformations = new Vector();
    String sTransformations = (String)hData.get(sKey);
    if (sTransformations != null) {
      StringTokenizer sTokenizer = new StringTokenizer(sTransformations, ",");
      while (sTokenizer.hasMoreElements()) {
        String sTransformationName = ((String)sTokenizer.nextElement()).trim();
        String sRegex = (String)hData.get(sTransformationName + ADG_REGEX_SUFFIX);
        String sReplace = (String)hData.get(sTransformationName +
                                            ADG_REPLACE_SUFFIX);
       String sTransformationCompilerFlags =
       (String)hData.get(sTransformationName + ADG_CFLAGS_SUFFIX);
        if (sTransformationCompilerFlags == null) {
            sTransformationCompilerFlags = "2";
        }
        if (sRegex != null && sReplace != null) {
          String[] asTransformation = new String[3];
          asTransformation[0] = sRegex;
          asTransformation[1] = sReplace;
          asTransformation[2] = sTransformationCompilerFlags;
          vTransformations.addElement(asTransformation);
       }
      }
     }

    return vTransformations.elements();
  }

  /**
   * A missing or non-numeric ADGT_REGEX_FLAGS makes parseInt throw, and the exception is ignored.
   * The method then returns whatever the shared field last held.
   */
  protected int getRegexCompilerFlags(Hashtable hData) {
    try {
      REGEX_COMPILER_FLAGS = Integer.parseInt((String)hData.get(ADG_REGEX_FLAGS_NAME));
    }
    catch (Exception e) {}

    return REGEX_COMPILER_FLAGS;
  }

  protected void logMessage(String sMessage) {
    cat.info(sMessage);
  }

  /**
   * Logs every byte as a character on its own debug line, then rewinds the stream. Rewinding works
   * for streams that support reset, such as ByteArrayInputStream; otherwise the exception is
   * swallowed and the stream stays consumed.
   */
  protected void logStream(InputStream sIS) {
    cat.debug("*************Input Stream Starts **********************");
    try {
      int iValue = 0;
      BufferedInputStream bis = new BufferedInputStream(sIS);
      while ((iValue = bis.read()) != -1) {
        cat.debug((char)iValue + "");
      }
      sIS.reset();
    }
    catch (Exception e) {}
    cat.debug("*************Input Stream Ends **********************");
  }

  /**
   * Returns the text between the '>' that closes the first "<BODY" and the first "</BODY>",
   * matched case-insensitively; everything before the body, head included, is dropped. For
   * example, "<html><body bgcolor=x>Hi</BODY></html>" gives "Hi". Without a BODY tag the whole
   * file is returned.
   */
  private InputStream removeTagsHtmlHeadBody(File f) throws Exception {
    StringBuffer content = (new fileIO()).readFile(f.toString());
    int startIndex = 0;
    if (content == null || content.length() == 0) {
      throw new Exception("Unable to load sub template '" + f.toString() +
                          "'");

    }

    // upper-case char by char, so that indices found here hold in content
    char[] acUpper = content.toString().toCharArray();
    for (int i = 0; i < acUpper.length; i++) {
      acUpper[i] = Character.toUpperCase(acUpper[i]);
    }
    String sTemp = new String(acUpper);
    int endIndex = sTemp.length();
    cat.debug("Looking for <BODY> tags");
    if ((startIndex = sTemp.indexOf("<BODY")) > -1) {
    cat.debug("<BODY> tag found, removing.");
      startIndex = sTemp.indexOf(">", startIndex);
      if (startIndex < 0) {
        throw new Exception("Unable to find matching '>' tag after <BODY in template " +
                            f.toString());
      }
      // Moves past the '>' so the tag itself is excluded from the result.
      startIndex++;

      endIndex = sTemp.indexOf("</BODY>");
      if (endIndex < 0) {
        endIndex = sTemp.length();
      }
    }

    // When no BODY tag is found, startIndex still holds -1 from indexOf, and Math.max turns it
    // into 0.
    sTemp = content.toString().substring(Math.max(startIndex, 0), endIndex);
    ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
    byte[] byteVal = sTemp.getBytes();
    byteOS.write(byteVal, 0, byteVal.length);
    return new ByteArrayInputStream(byteOS.toByteArray());
  }

  /**
   * Appends each error after the existing ADG_ERROR_COUNT, under keys ADG_ERROR[n], and stores the
   * new count. A missing count makes parseInt(null) throw, which is caught, so numbering starts at
   * 0. Messages within one error are joined newest first: [m1, m2] becomes "m2\nm1".
   */
  void saveErrors(ErrorReport errorReport, Hashtable hData) {

    String sError;
    int    iErrorCount = 0;
    String sKey;
    try {
      iErrorCount = Integer.parseInt((String)hData.get("ADG_ERROR_COUNT"));
    }
    catch (NumberFormatException e) {}

    for (Enumeration e = errorReport.errors(); e.hasMoreElements(); ) {
      sKey = "ADG_ERROR" + "[" + iErrorCount + "]";

      Vector v = (Vector)e.nextElement();
      sError = "";

      Enumeration e1 = v.elements();

      for (; e1.hasMoreElements(); ) {
          Object sMessage = e1.nextElement();
          sError = sMessage + "\n" + sError;
      }
      hData.put(sKey, sError.trim());
      iErrorCount++;
    }

    hData.put("ADG_ERROR_COUNT", String.valueOf(iErrorCount));
  }

    /**
     * Also switches on transformation logging and is passed to the ErrorReport at each execute
     * call.
     */
    public void setDebug (boolean bDebug) {
        m_bDebug = bDebug;
    }

}
