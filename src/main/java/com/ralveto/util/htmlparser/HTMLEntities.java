/*
 * Turns HTML character references back into plain text. A static table maps entity names to
 * characters. convertCharacterEntities finds each ampersand, takes the text up to the next
 * semicolon and asks decode for a replacement; when decode finds none, the ampersand is copied
 * unchanged. Numeric references are parsed directly instead of looked up. The static block fills
 * the table once, and it is only read after that.
 */
package com.ralveto.util.htmlparser;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes HTML character references.
 */
public class HTMLEntities {
  /**
   * The ISO 8859-1 entity names, in code order from 160 (nbsp) to 255 (yuml).
   */
  private static final String[] LATIN1_NAMES = {
      "nbsp", "iexcl", "cent", "pound", "curren", "yen", "brvbar", "sect",
      "uml", "copy", "ordf", "laquo", "not", "shy", "reg", "macr",
      "deg", "plusmn", "sup2", "sup3", "acute", "micro", "para", "middot",
      "cedil", "sup1", "ordm", "raquo", "frac14", "frac12", "frac34", "iquest",
      "Agrave", "Aacute", "Acirc", "Atilde", "Auml", "Aring", "AElig", "Ccedil",
      "Egrave", "Eacute", "Ecirc", "Euml", "Igrave", "Iacute", "Icirc", "Iuml",
      "ETH", "Ntilde", "Ograve", "Oacute", "Ocirc", "Otilde", "Ouml", "times",
      "Oslash", "Ugrave", "Uacute", "Ucirc", "Uuml", "Yacute", "THORN", "szlig",
      "agrave", "aacute", "acirc", "atilde", "auml", "aring", "aelig", "ccedil",
      "egrave", "eacute", "ecirc", "euml", "igrave", "iacute", "icirc", "iuml",
      "eth", "ntilde", "ograve", "oacute", "ocirc", "otilde", "ouml", "divide",
      "oslash", "ugrave", "uacute", "ucirc", "uuml", "yacute", "thorn", "yuml" };

  private static final Map<String, Character> ENTITIES = new HashMap<String, Character>();
  static {
    ENTITIES.put("quot", '"');
    ENTITIES.put("amp", '&');
    ENTITIES.put("lt", '<');
    ENTITIES.put("gt", '>');
    ENTITIES.put("apos", '\'');
    for (int i = 0; i < LATIN1_NAMES.length; i++) {
      // The position in the list gives the code, so index 9 (copy) maps to 160 + 9 = 169.
      ENTITIES.put(LATIN1_NAMES[i], (char) (160 + i));
    }
    ENTITIES.put("OElig", '\u0152');
    ENTITIES.put("oelig", '\u0153');
    ENTITIES.put("Scaron", '\u0160');
    ENTITIES.put("scaron", '\u0161');
    // Keys are case-sensitive, so Yuml here and the Latin-1 yuml stay separate entries.
    ENTITIES.put("Yuml", '\u0178');
    ENTITIES.put("circ", '\u02c6');
    ENTITIES.put("tilde", '\u02dc');
    ENTITIES.put("ensp", '\u2002');
    ENTITIES.put("emsp", '\u2003');
    ENTITIES.put("thinsp", '\u2009');
    ENTITIES.put("ndash", '\u2013');
    ENTITIES.put("mdash", '\u2014');
    ENTITIES.put("lsquo", '\u2018');
    ENTITIES.put("rsquo", '\u2019');
    ENTITIES.put("sbquo", '\u201a');
    ENTITIES.put("ldquo", '\u201c');
    ENTITIES.put("rdquo", '\u201d');
    ENTITIES.put("bdquo", '\u201e');
    ENTITIES.put("dagger", '\u2020');
    ENTITIES.put("Dagger", '\u2021');
    ENTITIES.put("bull", '\u2022');
    ENTITIES.put("hellip", '\u2026');
    ENTITIES.put("permil", '\u2030');
    ENTITIES.put("lsaquo", '\u2039');
    ENTITIES.put("rsaquo", '\u203a');
    ENTITIES.put("euro", '\u20ac');
    ENTITIES.put("trade", '\u2122');
  }

  /**
   * Replaces the named (&amp;amp;) and numeric (&amp;#38; or &amp;#x26;) character references
   * with their characters. Unknown references are left as they are.
   */
  public static String convertCharacterEntities(String s) {
    int amp = s.indexOf('&');
    if (amp == -1) {
      return s;
    }
    StringBuilder sb = new StringBuilder(s.length());
    int from = 0;
    while (amp != -1) {
      sb.append(s, from, amp);
      // The reference is assumed to fail at first, so scanning resumes right after this ampersand.
      // In "& &lt;" the first candidate " &lt" is not found, the & is kept, and the second
      // reference still decodes, giving "& <".
      from = amp + 1;
      int semicolon = s.indexOf(';', amp + 1);
      String decoded = semicolon == -1 ? null : decode(s.substring(amp + 1, semicolon));
      if (decoded == null) {
        sb.append('&');
      } else {
        sb.append(decoded);
        from = semicolon + 1;
      }
      amp = s.indexOf('&', from);
    }
    // Copies whatever follows the last decoded reference or stray ampersand.
    sb.append(s, from, s.length());
    return sb.toString();
  }

  /**
   * @return the character of the reference name (without &amp; and ;), or null if unknown.
   */
  private static String decode(String name) {
    // At least one character must follow #, so "&#;" reaches the table lookup, misses, and is left
    // as it is.
    if (name.length() > 1 && name.charAt(0) == '#') {
      try {
        // Hex form: "#x26" parses "26" in base 16 to 38, the ampersand. A bare "#x" or an
        // out-of-range number throws NumberFormatException and gives null.
        int codePoint = name.charAt(1) == 'x' || name.charAt(1) == 'X'
            ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
        // A code point above U+FFFF comes back as a two-char surrogate pair, and a negative number
        // gives null.
        return Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : null;
      } catch (NumberFormatException e) {
        return null;
      }
    }
    Character c = ENTITIES.get(name);
    return c == null ? null : String.valueOf(c);
  }
}
