/*
 * Stand-in for OutputLogger of the maker's remote tools library, which is not
 * available: the console output of the commands. Prints each line on standard output.
 */
package com.brarotro.tools.remote;

public class OutputLogger {
  public static void println(String s) {
    System.out.println(s);
  }
}
