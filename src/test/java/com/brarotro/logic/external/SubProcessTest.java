/*
 * Tests SubProcess by calling its main in-process, with System.out captured, and by building it
 * directly. Main prints the OUT, ERR and EC sections, and a -i argument names a tag file that
 * becomes the command's data. The direct runs check that a timeout stops a long program, that a
 * plain class runs through its main, and that short programs never lose their output.
 */
package com.brarotro.logic.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubProcessTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private String main(String... args) {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // With autoflush on, everything printed reaches the buffer before it is read.
    System.setOut(new PrintStream(printed, true));
    try {
      SubProcess.main(args);
    } finally {
      // System.out is restored even when main throws, so later tests print normally.
      System.setOut(out);
    }
    return printed.toString();
  }

  @Test
  public void mainPrintsOutputErrorsAndExitCode() {
    assertEquals("OUT: 1\nERR: \n EC: 0\n", main("com.brarotro.logic.command.NextNumber"));
    // Echo's own newline stays in the output, which leaves a blank line before ERR.
    assertEquals("OUT: ho\n\nERR: \n EC: 0\n", main("echo", "ho"));
    // The InlineClass type itself can't be instantiated, so the failure goes to ERR and the exit
    // code is -1.
    String out = main("com.brarotro.logic.external.InlineClass");
    assertTrue(out, out.endsWith("ERR: Class com.brarotro.logic.external.InlineClass could not be created: "
        + "java.lang.InstantiationException\n\n EC: -1\n"));
  }

  @Test
  public void tagFileArgumentBecomesTheData() throws Exception {
    File tag = tmp.newFile("errors.tag");
    Files.write(tag.toPath(), "{ADG_ERROR_COUNT}=1\n{ADG_ERROR[0]}=bad\n{Name}=Ada\n".getBytes());
    String out = main("com.brarotro.logic.command.ClearErrors", "-i" + tag.getPath());
    // Of the three loaded keys, ClearErrors removes the two error keys and leaves Name, and it
    // prints its count before the OUT section.
    assertEquals("ClearErrors removed 2 elements\nOUT: \nERR: \n EC: 0\n", out);
  }

  @Test
  public void commandPastItsTimeoutIsStopped() {
    long start = System.currentTimeMillis();
    // A 1000 ms timeout against a 20-second sleep: finishing within 10 seconds shows the program
    // was stopped, and it left no output.
    SubProcess sub = new SubProcess("sleep", "20", 1000, null);
    assertTrue(System.currentTimeMillis() - start < 10000);
    assertEquals("", sub.getOutput());
  }

  @Test
  public void classThatIsNoInlineClassRunsThroughItsLinkType() {
    SubProcess sub = new SubProcess("com.brarotro.logic.external.PrintArgs.class", "a b", null);
    assertEquals(sub.getError(), "args: a b\n", sub.getOutput());
  }

  @Test
  public void programOutputIsNeverLost() {
    // Two hundred runs make it likely that a race which drops output would show up.
    for (int i = 0; i < 200; i++) {
      assertEquals("ext " + i + "\n", new SubProcess("echo", "ext " + i, null).getOutput());
    }
  }
}
