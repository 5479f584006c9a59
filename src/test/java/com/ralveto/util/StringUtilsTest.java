/*
 * Unit tests that pin down StringUtils behaviour: CSV quoting and parsing, case-insensitive
 * comparison with nulls, scanning an integer from an offset, joining lines, and adding query
 * parameters to paths. The currency and date tests only print locale patterns to standard output
 * and assert nothing.
 */
package com.ralveto.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

public class StringUtilsTest {

  @Test
  public void testToCsv() {
    // Each embedded quote is doubled and the whole value is wrapped in quotes, so a"b becomes
    // "a""b".
    assertEquals("\"a\"\"b\"", StringUtils.toCsv("a\"b"));
  }

  @Test
  public void testFromCsv() {
    assertNull(StringUtils.fromCsvLine(null));
    testFromCsv("", ArrayUtils.EMPTY_STRING_ARRAY);
    testFromCsv("a", "a");
    testFromCsv("\"a\"", "a");
    testFromCsv("\"a\"\"b\"", "a\"b");
    testFromCsv("a,b", "a", "b");
    testFromCsv("\"a,b\"", "a,b");
    // Quoted fields may hold commas and doubled quotes; the next case shows an unterminated quote
    // taking the rest of the line as one field.
    testFromCsv("\"a,b\",\"c\"\"d\"", "a,b", "c\"d");
    // Incomplete quote.
    testFromCsv("\"a,b", "a,b");
  }

  private void testFromCsv(String from, String... to) {
    // The parsed collection is turned into an array typed by the empty-array template, so an empty
    // line must give zero fields, not one empty field.
    assertArrayEquals(to, StringUtils.fromCsvLine(from).toArray(ArrayUtils.EMPTY_STRING_ARRAY));
  }

  @Test
  public void testCompareIgnoreCaseNullAtTheEnd() {
    // Despite the test's name, null sorts after any non-null string: "ab" against null gives -1,
    // and case is ignored, so "AB" equals "ab".
    assertEquals(0, StringUtils.compareIgnoreCaseEmptyAtTheEnd(null, null));
    assertEquals(-1, StringUtils.compareIgnoreCaseEmptyAtTheEnd("ab", null));
    assertEquals(1, StringUtils.compareIgnoreCaseEmptyAtTheEnd(null, "ab"));
    assertEquals(0, StringUtils.compareIgnoreCaseEmptyAtTheEnd("AB", "ab"));
  }

  @Test
  public void testNextInteger() {
    assertNull(StringUtils.nextInteger("abc", 1));
    assertNull(StringUtils.nextInteger("abc", -1));
    assertEquals(12, (int) StringUtils.nextInteger("abc 12", 1));
    // The second argument is the index where the scan starts; from index 6 it passes "12", keeps
    // the minus sign and stops at the decimal point, giving -34.
    assertEquals(-34, (int) StringUtils.nextInteger("abc 12 -34.00", 6));
  }

  @Test
  public void testCurrencyFormat() {
    // No assertions here, so this test passes unless formatting throws.
    Locale[] locales = NumberFormat.getAvailableLocales();
    double myNumber = -1234.0;
    NumberFormat form;
    System.out.println("\nCURRENCY\n");
    for (int i = 0; i < locales.length; ++i) {
      if (locales[i].getCountry().length() != 0) {
        System.out.print(locales[i].getDisplayName());
        form = NumberFormat.getCurrencyInstance(locales[i]);
        if (form instanceof DecimalFormat) {
          System.out.print(": " + ((DecimalFormat) form).toPattern());
        }
        System.out.println(" -> " + form.format(myNumber));
      }
    }
  }

  @Test
  public void testDateFormat() {
    Locale[] locales = DateFormat.getAvailableLocales();
    // The current time is used, so the printed output differs on every run.
    Date myDate = new Date();
    SimpleDateFormat formatter;

    System.out.println("\nDATE\n");
    for (Locale locale : locales) {
      if (locale.getCountry().length() != 0) {
        formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, locale);
        System.out.println(locale.getDisplayName() + ": " + formatter.toPattern() + " -> " +
            formatter.format(myDate));
        formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
        System.out.println(locale.getDisplayName() + ": " + formatter.toPattern() + " -> " +
            formatter.format(myDate));
        formatter = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
        System.out.println(locale.getDisplayName() + ": " + formatter.toPattern() + " -> " +
            formatter.format(myDate));
      }
    }
  }

  @Test
  public void testJoinLines() {
    assertNull(StringUtils.joinLines(null));
    assertEquals("", StringUtils.joinLines(""));
    assertEquals("abc", StringUtils.joinLines(null, "abc"));
    // Blank or null parts are dropped rather than joined, so only two non-blank parts get a
    // newline between them.
    assertEquals("abc", StringUtils.joinLines("  ", "abc"));
    assertEquals("abc", StringUtils.joinLines("abc", null));
    assertEquals("abc", StringUtils.joinLines("abc", "  "));
    assertEquals("abc\ndef", StringUtils.joinLines("abc", "def"));
  }

  /**
   * A matching name is replaced in place, and for a full URL the scheme, host and port are
   * dropped, leaving only the path.
   */
  @Test
  public void testPutParameter() {
    // Regular path
    assertEquals("path?n1=v1&n2=v2&n3=v3", StringUtils.putParameter("path?n1=v1&n2=v2", "n3", "v3"));

    // Existing parameter
    assertEquals("path?n1=v1&n2=v3", StringUtils.putParameter("path?n1=v1&n2=v2", "n2", "v3"));

    // New parameter
    assertEquals("/path?n1=v1", StringUtils.putParameter("/path", "n1", "v1"));

    // Full URL
    assertEquals("/dir/path?n1=v1",
        StringUtils.putParameter("http://host:8080/dir/path", "n1", "v1"));
  }
}
