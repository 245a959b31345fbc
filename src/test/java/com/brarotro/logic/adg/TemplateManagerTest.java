package com.brarotro.logic.adg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs templates against one shared data table and report, so values that SET stores and errors
 * that are recorded stay visible for the rest of a test.
 */
public class TemplateManagerTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private Hashtable data;
  private ErrorReport report;

  @Before
  public void setUp() {
    data = new Hashtable();
    data.put("Name", "Ada");
    data.put("Amount", "1200");
    data.put("Party[1]Name", "Acme");
    // Serves as the index in Party[{i}]Name, so that field resolves to Party[1]Name.
    data.put("i", "1");
    data.put("Font", "<font color=red>Ada</font>");
    report = new ErrorReport(false);
  }

  /**
   * A string that names no file is taken as the template text itself.
   */
  private String run(String template) {
    return new TemplateManager().execute(template, data, report);
  }

  private File write(String name, String text) throws Exception {
    File f = new File(tmp.getRoot(), name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes());
    return f;
  }

  @Test
  public void fileTemplateGivesValuesWarningsAndSavesTheReport() throws Exception {
    // A field with no value yields a warning in the output instead of failing the run.
    File f = write("letter.htm", "Hello {Name}! {Missing}");
    String out = new TemplateManager().execute(f.getPath(), data, report);
    assertEquals("Hello Ada! WARNING: no value for \"Missing\"", out);
    assertEquals(1, report.warningCount());
    // The report is copied into the data as ADG_ERROR_COUNT and ADG_ERROR[n], with each entry led
    // by the template path and a newline.
    assertEquals("1", data.get("ADG_ERROR_COUNT"));
    assertEquals(f.getPath() + "\nWARNING: no value for \"Missing\"", data.get("ADG_ERROR[0]"));
  }

  @Test
  public void stringTemplate() {
    assertEquals("Hello Ada!", run("Hello {Name}!"));
  }

  @Test
  public void conditions() {
    assertEquals("yes", run("{IF(Name = \"Ada\", \"yes\", \"no\")}"));
    assertEquals("no", run("{IF(Name != \"Ada\", \"yes\", \"no\")}"));
    // An IF without an else gives empty text, and a field with no value counts as false.
    assertEquals("", run("{IF(Nope, \"yes\")}"));
    assertEquals("a-o", run("{IF(AND(Name, Amount), \"a\")}-{IF(AND(Name, Nope), \"a\", \"o\")}"));
    // An empty string counts as false too.
    assertEquals("o-", run("{IF(OR(Nope, Name), \"o\")}-{IF(OR(Nope, \"\"), \"o\")}"));
    assertEquals("same", run("{IF(Font = \"Ada\", \"same\")}"));
    // A type error inside the condition replaces the whole field with a single error message.
    assertEquals("ERROR: Error(s) in IF condition.", run("{IF(Name + 1, \"x\")}"));
  }

  @Test
  public void setStoresAVariable() {
    // Precedence holds: 1200 + 5 * 2 = 1210, and the stored value is seen by a later field in the
    // same run.
    assertEquals("Total=1210", run("{SET(Total, Amount + 5 * 2)}Total={Total}"));
    assertEquals("1210", data.get("Total"));
    // The target name may hold a field: with i = 1 this writes Party[1]Name.
    run("{SET(Party[{i}]Name, \"Bcme\")}");
    assertEquals("Bcme", data.get("Party[1]Name"));
  }

  @Test
  public void arithmeticPrecedenceParenthesesAndErrors() {
    // Subtraction groups to the left (2 - 1 - 1 = 0), and a field with no value counts as 0 (Nope
    // - 5 = -5).
    assertEquals("7 9 0 -5", run("{1 + 2 * 3} {(1 + 2) * 3} {2 - 1 - 1} {Nope - 5}"));
    assertEquals("ERROR: Error in arithmetic expression.", run("{(Name + 1) * 2}"));
    // Both the conversion error and the expression error are recorded, hence 2.
    assertEquals(2, report.size());
    assertTrue(report.toString().indexOf("Could not convert \"Ada\" to a number.") > 0);
  }

  @Test
  public void indexedNames() {
    assertEquals("Acme Acme", run("{Party[{i}]Name} {Party[1]Name}"));
  }

  @Test
  public void stringsWithFields() {
    // Inside a field, &quot; acts as a quote.
    assertEquals("yes 1200 not bob",
        run("{IF(Name, \"yes {Amount}\")} {IF(Name != &quot;Bob&quot;, &quot;not bob&quot;)}"));
  }

  @Test
  public void quotesAndSquaresOutsideTheirPlaceArePlainText() {
    assertEquals("say \"hi\" ] a]b", run("say \"hi\" ] {IF(Name, \"a]b\")}"));
    // Outside fields, quotes, &quot; and ] stay as they are, and the row's closing tag comes back
    // as </TR>.
    assertEquals("<table><tr><td>He said &quot;hi&quot; 5\" a]b Ada</td></TR></table>",
        run("<table><tr><td>He said &quot;hi&quot; 5\" a]b {Name}</td></tr></table>"));
  }

  @Test
  public void htmlPassesThrough() {
    // Attributes come back with spaces around "=", and quotes around a field are kept.
    assertEquals("<p class = x align = \"Ada\">yes</p>",
        run("<p class=x align=\"{Name}\">{IF(Name = \"Ada\", \"yes\")}</p>"));
    // The doctype and plain comments are dropped, but a comment inside style is kept, and its
    // braces are not read as a field.
    assertEquals("<style><!-- p {color:red} --></style>R&amp;D",
        run("<!DOCTYPE html><!-- note --><style><!-- p {color:red} --></style>R&amp;D"));
    // Markup inside a field is ignored, and &nbsp; separates like a space.
    assertEquals("Ada Ada", run("{<b>Name</b>} {IF(<span>Name</span>,&nbsp;Name)}"));
  }

  @Test
  public void skipDropsTheRowAroundIt() {
    // SKIP removes the innermost table row that holds it.
    assertEquals("<table><tr><td>a</td></TR></table>",
        run("<table><tr><td>a</td></tr><tr><td>{IF(AND(Name, Nope), \"x\", SKIP)}</td></tr></table>"));
    // Only the inner row goes; the outer row keeps its attributes.
    assertEquals("<table><TR class=\"k\"><td><table></table>in</td></TR></table>",
        run("<table><TR class=\"k\"><td><table><tr><td>{SKIP}</td></tr></table>in</td></tr></table>"));
    // Without a surrounding row, SKIP gives an error.
    assertEquals("ERROR: Failed to skip because no table row was available", run("{SKIP}"));
  }

  @Test
  public void hyperlinkRunsTheSubtemplateInPlace() throws Exception {
    write("sub/terms.htm", "<html><head><title>T</title></head><body>Terms for {Name} {Nope}</body></html>");
    // The href is resolved from the including template's folder, and only the subtemplate's body
    // is inserted.
    File f = write("main.htm", "A {HYPERLINK <a href=\"sub/terms.htm\"><span>Terms</span></a>} B");
    String out = new TemplateManager().execute(f.getPath(), data, report);
    assertEquals("A Terms for Ada WARNING: no value for \"Nope\" B", out);
    String sub = new File(tmp.getRoot(), "sub/terms.htm").getPath();
    // Each run starts with "---"; a subtemplate's path and warnings are indented one tab deeper
    // than the file that includes it.
    assertEquals("---\n" + f.getPath() + "\n\t" + sub + "\n\t\tWARNING: no value for \"Nope\"\n", report.toString());
    // For a string template, the href is relative to the working directory.
    String relative = new File("").getAbsoluteFile().toPath().relativize(new File(sub).toPath()).toString();
    assertEquals("Terms for Ada WARNING: no value for \"Nope\"", run("{HYPERLINK <a href=\"" + relative + "\">x</a>}"));
    ASTHyperlink link = new ASTHyperlink(LogicParserTreeConstants.JJTHYPERLINK);
    link.setUrl(new File("main.htm"), relative);
    assertEquals("Hyperlink to: " + relative, link.toString());
    // A non-ASCII title must still yield just the body.
    write("sub/strasse.htm", "<html><head><title>Stra\u00dfe</title></head><body>Terms for {Name}</body></html>");
    f = write("street.htm", "A {HYPERLINK <a href=\"sub/strasse.htm\">x</a>} B");
    assertEquals("A Terms for Ada B", new TemplateManager().execute(f.getPath(), data, report));
  }

  /**
   * The timeout stops the test if an external program hangs.
   */
  @Test(timeout = 30000)
  public void commandRunsAnInlineClassOrAProgram() {
    // A class name runs in-process; a plain name such as echo runs as a program, and its output
    // keeps the trailing newline.
    assertEquals("ADA", run("{COMMAND(\"com.brarotro.logic.command.ToUpperCase\", Name)}"));
    assertEquals("hi Ada\n", run("{COMMAND(\"echo\", \"hi {Name}\")}"));
    assertEquals(0, report.size());
    String out = run("{COMMAND(\"com.brarotro.logic.command.NextNumber\", \"x\")}");
    // A failing command's error text and exit code -1 come back as an ERROR output.
    assertTrue(out, out.startsWith("ERROR: com.brarotro.logic.command.NextNumber : x:  the value is not an integer"));
    assertTrue(out, out.indexOf("[exit code = -1]") > 0);
    out = run("{COMMAND(\"no_such_program_here\")}");
    assertTrue(out, out.indexOf("The process could not be created") > 0);
    out = run("{COMMAND(Missing)}");
    // A field with no value gives an empty command name.
    assertTrue(out, out.startsWith("ERROR:  : The process could not be created"));
    out = run("{COMMAND(Name + 1)}");
    assertTrue(out, out.endsWith("ERROR: Error(s) in COMMAND name (name is 'ERROR: Error in arithmetic expression.)"));
  }

  @Test
  public void preprocessingTransformsTemplatesAndSubtemplates() throws Exception {
    // Each listed name X is a rule read from X_REGEX and X_REPLACE; "none" has neither and must
    // not break the run.
    data.put("ADGT_TEMPLATE_PREPROCESS_LIST", "who");
    // "$" is escaped because the pattern is a regular expression.
    data.put("who_REGEX", "\\$WHO");
    data.put("who_REPLACE", "{Name}");
    data.put("ADGT_SUBTEMPLATE_PREPROCESS_LIST", "cost, none");
    data.put("cost_REGEX", "cost");
    data.put("cost_REPLACE", "{Amount}");
    // 2 is Pattern.CASE_INSENSITIVE, so "cost" matches the subtemplate's "COST".
    data.put("cost_CFLAGS", "2");
    write("sub.htm", "COST");
    File f = write("pre.htm", "$WHO pays {HYPERLINK <a href=\"sub.htm\">x</a>}");
    assertEquals("Ada pays 1200\n\n", new TemplateManager().execute(f.getPath(), data, report));
  }

  @Test
  public void changedTemplateIsParsedAgain() throws Exception {
    // One manager reuses a parsed template while the file's modification time stays the same.
    TemplateManager manager = new TemplateManager();
    File f = write("cached.htm", "one {Name}");
    assertEquals("one Ada", manager.execute(f.getPath(), data, report));
    long time = f.lastModified();
    write("cached.htm", "two {Name}");
    // Putting the old time back hides the new text, so the cache goes by time, not content.
    f.setLastModified(time);
    assertEquals("one Ada", manager.execute(f.getPath(), data, report));
    // A later time makes it parse the file again.
    f.setLastModified(time + 5000);
    assertEquals("two Ada", manager.execute(f.getPath(), data, report));
  }

  @Test
  public void documentManagerModeFetchesTheTemplateFirst() throws Exception {
    File web = tmp.newFolder("web");
    File local = write("web/doc/t.htm", "old {Name}");
    // The local copy is older and has other text, so the expected "new Ada" can only come from the
    // fetched file.
    local.setLastModified(System.currentTimeMillis() - 60000);
    File managed = write("dm/doc/t.htm", "new {Name}");
    // The managed root is tmp/dm: stripping the web folder from tmp/web/doc/t.htm leaves
    // /doc/t.htm, which names tmp/dm/doc/t.htm.
    System.setProperty("docmanager.dir", managed.getParentFile().getParent());
    try {
      String out = new TemplateManager(web.getPath(), true).execute(local.getPath(), data, report);
      assertEquals("new Ada", out);
    } finally {
      // Cleared so that later tests see no document manager.
      System.clearProperty("docmanager.dir");
    }
  }

  @Test
  public void parseTokenizeAndFileErrorsComeBackInTheOutput() {
    String out = run("{IF(x y}");
    assertTrue(out, out.startsWith("ERROR: Error parsing string \"{IF(x y}\": Encountered "));
    out = run("{Name} &");
    assertTrue(out, out.startsWith("ERROR: Error tokenizing string \"{Name} &\": Lexical error"));
    out = run(new File(tmp.getRoot(), "missing.htm").getPath());
    assertTrue(out, out.startsWith("ERROR: Error opening file: "));
    // Parse, tokenize and file-open errors each count as one error.
    assertEquals(3, report.errorCount());
  }

  @Test
  public void errorReportFormatsAndCountsRows() {
    ErrorReport html = new ErrorReport();
    // Anchor numbers start at 0.
    assertEquals("<A NAME = \"0\"></A><FONT SIZE = \"1\" COLOR = \"#FF0000\">ERROR: a</FONT>", html.record("a"));
    // While anchors are locked, b and c share anchor 1, and d still gets 1 after unlocking.
    html.lockAnchors();
    html.record("b");
    assertTrue(html.record("c", true).startsWith("<A NAME = \"1\">"));
    html.unlockAnchors();
    assertTrue(html.record("d").startsWith("<A NAME = \"1\">"));
    // Split at each "---", the third part holds c as a warning linked to #1; a, b and d are the 3
    // errors.
    assertEquals("---\n<A HREF = \"#1\">WARNING: c</A>\n", html.toString().split("(?=---)")[2]);
    assertEquals(1, html.warningCount());
    assertEquals(3, html.errorCount());

    // With warnings off, a warning gives empty text and is not recorded.
    report.setRecordWarning(false);
    assertEquals("", report.record("w", true));
    assertEquals(0, report.size());
  }
}
