package com.brarotro.logic.external;

/** A program that is no InlineClass: prints its arguments. */
public class PrintArgs {
  /**
   * Ends with println, so the expected output is "args: a b" plus a newline.
   */
  public static void main(String[] args) {
    System.out.println("args: " + String.join(" ", args));
  }
}
