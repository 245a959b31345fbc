/*
 * Checks the command classes of this package by running each one through SubProcess with an empty
 * data table, as a template's COMMAND runs it. Successful runs must end with exit code 0 and give
 * exact output, and failing runs must end with -1 and carry a message fragment in their error
 * text. ClearErrors is run inside a real template so that its effect on the shared data table can
 * be seen. A separate helper starts each command's main in a JVM of its own to check what it
 * prints to standard output.
 */
package com.brarotro.logic.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarotro.logic.adg.ErrorReport;
import com.brarotro.logic.adg.TemplateManager;
import com.brarotro.logic.external.SubProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

public class CommandsTest {
  /**
   * SubProcess needs a fully qualified class name, so each short command name is joined to this
   * prefix.
   */
  private static final String PACKAGE = "com.brarotro.logic.command.";

  /** Runs a command the way a template's COMMAND runs it. */
  private SubProcess run(String command, String args) {
    return new SubProcess(PACKAGE + command, args, new Hashtable());
  }

  private String output(String command, String args) {
    SubProcess sub = run(command, args);
    // The error text is the assertion message, so a command that fails shows its own reason.
    assertEquals(sub.getError(), 0, sub.getExitCode());
    return sub.getOutput();
  }

  private void fails(String command, String args, String error) {
    SubProcess sub = run(command, args);
    assertEquals(-1, sub.getExitCode());
    // Only a fragment has to appear anywhere in the error text, which is why indexOf is compared
    // with -1.
    assertTrue(sub.getError(), sub.getError().indexOf(error) > -1);
  }

  @Test
  public void toUpperCase() {
    assertEquals("ABC", output("ToUpperCase", "abc"));
  }

  @Test
  public void convertDate() {
    assertEquals("6 December, 2001", output("ConvertDate", "06DEC2001"));
    assertEquals("6 December, 1935", output("ConvertDate", "06DEC1935"));
  }

  @Test
  public void convertLineBreakToComma() {
    assertEquals("a, b", output("ConvertLineBreakToComma", "a<br>b"));
  }

  @Test
  public void convertToHtmlLineBreak() {
    assertEquals("a<br>\nb c", output("ConvertToHtmlLineBreak", "a\nb c"));
  }

  @Test
  public void dateDiff() throws Exception {
    assertEquals("10", output("DateDiff", "01JAN2001 11JAN2001"));
    // The first date is subtracted from the second, so 01-FEB-2001 to 01-JAN-2001 gives -31; the
    // dashed form and a quoted argument are both read.
    assertEquals("-31", output("DateDiff", "01-FEB-2001 \"01-JAN-2001\""));
    // The two-digit year 01 names the same day as 2001 here, so the difference is 0.
    assertEquals("0", output("DateDiff", "11-JAN-01 11JAN2001"));
    // With one date the expected value is the whole days from it to now: the milliseconds are
    // divided by 86,400,000 and any remainder is dropped.
    long days = (new Date().getTime() - new SimpleDateFormat("ddMMMyyyy").parse("06DEC2001").getTime()) / (24 * 60 * 60 * 1000);
    assertEquals(String.valueOf(days), output("DateDiff", "06DEC2001"));
    // An unreadable date still ends with exit code 0, but the output is empty and a usage text
    // goes to the error stream.
    assertEquals("", output("DateDiff", "someday"));
    assertTrue(run("DateDiff", "someday").getError().startsWith("DateDiff calculates"));
  }

  @Test
  public void formatOutput() {
    // Format "c" gives two decimals and comma grouping and keeps the sign, for example 1234567.5
    // becomes 1,234,567.50.
    assertEquals("1,234,567.50", output("FormatOutput", "c 1234567.5"));
    assertEquals("-1,234.50", output("FormatOutput", "c -1234.5"));
    assertEquals("5.00 1,000.05 0.50", output("FormatOutput", "c 5") + " "
        + output("FormatOutput", "c 1000.05") + " " + output("FormatOutput", "c 0.5"));
    // An unknown format letter gives empty output, not a failure.
    assertEquals("", output("FormatOutput", "x 5"));
  }

  @Test
  public void nextLetter() {
    // Letters count like a two-digit counter that keeps their case: empty gives A, Z carries to
    // AA, and AZ carries to BA.
    assertEquals("A b AA aa BA", output("NextLetter", "") + " " + output("NextLetter", "a") + " "
        + output("NextLetter", "Z") + " " + output("NextLetter", "z") + " " + output("NextLetter", "AZ"));
    fails("NextLetter", "ZZ", "the next value would be out of range");
    fails("NextLetter", "7", "the value is a number");
    fails("NextLetter", "Az", "invalid mix of characters");
    fails("NextLetter", "abc", "more than two digits");
    fails("NextLetter", "a b", "Too many input values");
  }

  @Test
  public void nextNumber() {
    assertEquals("42", output("NextNumber", "41"));
    fails("NextNumber", "4.5", "the value is not an integer");
  }

  @Test
  public void removeFont() {
    assertEquals("Ada", output("RemoveFont", "<font color=red>Ada</FONT>"));
  }

  @Test
  public void clearErrorsFromATemplate() {
    Hashtable data = new Hashtable();
    data.put("ADG_ERROR_COUNT", "2");
    data.put("ADG_ERROR[0]", "a");
    data.put("ADG_ERROR[1]", "b");
    data.put("ADG_ERROR_REPORT", "r");
    data.put("Name", "Ada");
    // The template runs ClearErrors before {Name}; it removes the four ADG_ error entries, so only
    // Name is left in data and the output is just Ada.
    String out = new TemplateManager().execute("{COMMAND(\"" + PACKAGE + "ClearErrors\")}{Name}", data, new ErrorReport());
    assertEquals("Ada", out);
    assertEquals(1, data.size());
  }

  @Test
  public void barCode() {
    String html = output("BarCode", "abc 2 30");
    // Each IMG width is a run's module count times the width argument 2, so WIDTH 4 is two bar
    // modules and WIDTH 2 is one space module.
    assertTrue(html, html.startsWith("<IMG SRC=\"/docmgr/jsp/images/barcodes/b.gif\" WIDTH=\"4\" HEIGHT=\"30\">"
        + "<IMG SRC=\"/docmgr/jsp/images/barcodes/w.gif\" WIDTH=\"2\" HEIGHT=\"30\">"));
    // An encoder rejection surfaces as a BarcodeException, which is named in the error text.
    fails("BarCode", "caf\u00e9", "BarcodeException");
  }

  @Test
  public void barCode2D() {
    String html = output("BarCode2D", "two words datamatrix 40");
    // The last two tokens are type and size, so "two words" is the value; the result is one PNG
    // data URI drawn at 40 by 40.
    assertTrue(html, html.matches("<IMG SRC=\"data:image/png;base64,[A-Za-z0-9+/=]+\" WIDTH=\"40\" HEIGHT=\"40\">"));
    fails("BarCode2D", "abc datamatrix big", "'big' is not a valid size");
    fails("BarCode2D", "abc", "Usage: BarCode2D");
  }

  /** Runs a command's main as its users do, in a JVM of its own. */
  private String main(String... args) throws Exception {
    // Three slots hold java, -cp and the classpath, args[0] becomes the class name, and the rest
    // follow from slot 4, which is args.length + 3 slots in all.
    String[] command = new String[args.length + 3];
    command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    command[1] = "-cp";
    // The child inherits this JVM's classpath, so the command classes and their libraries resolve
    // there too.
    command[2] = System.getProperty("java.class.path");
    command[3] = PACKAGE + args[0];
    System.arraycopy(args, 1, command, 4, args.length - 1);
    Process p = new ProcessBuilder(command).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Standard output is drained before waitFor, so a child that fills the pipe can't block;
    // standard error is not read.
    p.getInputStream().transferTo(out);
    p.waitFor();
    return out.toString();
  }

  @Test
  public void mainsPrintTheirResult() throws Exception {
    // Each main ends its result with a newline, which the SubProcess output above does not have.
    assertEquals("ABC\n", main("ToUpperCase", "abc"));
    assertEquals("6 December, 2001\n", main("ConvertDate", "06DEC2001"));
    assertEquals("a, b\n", main("ConvertLineBreakToComma", "a<br>b"));
    assertEquals("a<br>\nb\n", main("ConvertToHtmlLineBreak", "a\nb"));
    assertEquals("10\n", main("DateDiff", "01JAN2001", "11JAN2001"));
    assertEquals("1,234,567.50\n", main("FormatOutput", "c", "1234567.5"));
    String out = main("BarCode", "abc", "3", "20");
    assertTrue(out, out.endsWith("b.gif\" WIDTH=\"6\" HEIGHT=\"20\">\n"));
    out = main("BarCode2D", "abc", "datamatrix", "30");
    // Splitting on the marker gives one piece more than the number of matches, so this counts the
    // data URIs that main prints.
    assertEquals(out, 23, out.split("data:image/png").length - 1);
    assertTrue(out, out.endsWith("WIDTH=\"30\" HEIGHT=\"30\">\n"));
  }
}
