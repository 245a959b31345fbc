/*
 * Checks the static helpers of convertFormats and Sort. These parse {key}=value text into tables,
 * write tables back sorted by key with prefix filters, do text replacements, and sort rows by
 * several key columns, each with its own direction.
 */
package com.brarotro.logic.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class UtilTest {
  @Test
  public void dataToHashReadsKeyValueLines() {
    Hashtable h = new Hashtable();
    // The junk line is ignored, CRLF is stripped, the indented line continues b, and an empty
    // value is kept, so 3 keys are loaded.
    assertEquals(3, convertFormats.DataToHash("junk\n{a}=1\r\n{b}=x\n  y\n\n{c}=", h));
    assertEquals("1", h.get("a"));
    assertEquals("x\ny", h.get("b"));
    assertEquals("", h.get("c"));
    // The unclosed "{x" is skipped, and the return value is the table's whole size, including the
    // earlier keys.
    assertEquals(4, convertFormats.DataToHash("{x\n{d}=4", h));
    assertEquals("4", h.get("d"));
  }

  @Test
  public void parseKeyValueRules() {
    // The key is trimmed, and "b " comes back trimmed as well.
    assertArrayEquals(new String[] {"a", "b"}, convertFormats.parseKeyValue("{ a } = b "));
    // The outer braces go, inner braces stay in the key, and everything after the first = is the
    // value.
    assertArrayEquals(new String[] {"a{1}", "v=w"}, convertFormats.parseKeyValue("{a{1}}=v=w"));
    // Unlike "b " above, this value keeps its surrounding spaces.
    assertArrayEquals(new String[] {"DB_password", " p "}, convertFormats.parseKeyValue("{DB_password}= p "));
    // A line without = gives null.
    assertNull(convertFormats.parseKeyValue("{a}"));
  }

  @Test
  public void hashToStringBufferIsSortedAndFilteredByPrefix() {
    Hashtable h = new Hashtable();
    h.put("b", "2<br>3");
    h.put("ADG_a", "1");
    h.put("a", "0");
    // The keys sort with uppercase first; only the filtered forms turn <br> into a line break.
    assertEquals("{ADG_a}=1\n{a}=0\n{b}=2<br>3\n", convertFormats.hashToStringBuffer(h).toString());
    assertEquals("{a}=0\n{b}=2\n3\n", convertFormats.hashToStringBufferExcludeKeyPrefix(h, "ADG_").toString());
    assertEquals("{ADG_a}=1\n", convertFormats.hashToStringBufferSelectKeyPrefix(h, "ADG_").toString());
  }

  @Test
  public void textConversions() {
    assertEquals("Ada and Bob", convertFormats.removeFont("<font size=2>Ada</FONT> and <font color=red>Bob</font>"));
    assertEquals("bAb", convertFormats.stringReplace("aAa", "a", "b"));
    // The true flag makes the match ignore case.
    assertEquals("bbb", convertFormats.stringReplace("aAa", "a", "b", true));
    // Replaced text is not searched again, so "aa" becomes "aaaa" instead of looping.
    assertEquals("aaaa", convertFormats.stringReplace("aa", "a", "aa"));
    // Each listed character separates tokens; tokens are trimmed and empty ones are dropped.
    assertEquals(Arrays.asList("a", "b", "c"), convertFormats.StringToVector(" a, b,, c ;", ",;"));
    // The line break becomes one space and the tab is removed.
    assertEquals("a bc d", convertFormats.convertHtmlWhiteSpace("a\r\nb\tc d"));
  }

  private Vector row(String a, String b) {
    return new Vector(Arrays.asList(a, b));
  }

  @Test
  public void rowsSortByKeyColumnsAndDirection() {
    Vector keys = new Vector();
    // Each key is {column, direction}: column 0 ascending, then column 1 descending, which gives
    // a3, a1, b2, b1.
    keys.addElement(new int[] {0, 1});
    keys.addElement(new int[] {1, -1});
    Vector expected = new Vector(Arrays.asList(row("a", "3"), row("a", "1"), row("b", "2"), row("b", "1")));

    Vector rows = new Vector(Arrays.asList(row("b", "1"), row("a", "1"), row("b", "2"), row("a", "3")));
    new Sort().bubbleSort(rows, keys);
    assertEquals(expected, rows);

    rows = new Vector(Arrays.asList(row("b", "1"), row("a", "1"), row("b", "2"), row("a", "3")));
    new Sort().quickSort(rows, keys);
    assertEquals(expected, rows);
  }

  @Test
  public void keysAndStringsSort() {
    Hashtable h = new Hashtable();
    h.put("10", "x");
    h.put("9", "y");
    h.put("100", "z");
    // Keys are compared as numbers here, while the next line compares them as strings, giving 10,
    // 100, 9.
    assertEquals(Arrays.asList("9", "10", "100"), Sort.sortHashOfintKeys(h));
    assertEquals(Arrays.asList("10", "100", "9"), Sort.sortHashOfStrings(h));
    assertEquals(Arrays.asList("a", "b", "c"), Sort.sortVectorOfStrings(new Vector(Arrays.asList("c", "a", "b"))));
  }
}
