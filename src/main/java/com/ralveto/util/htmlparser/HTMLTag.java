package com.ralveto.util.htmlparser;

import com.ralveto.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * <p>
 * This class parses an HTML tag and stores all name/value pairs.
 * </p>
 * <p>
 * Example of use: <code>HTMLTag.newInstance("<someTag attr1="some value">")</code>
 * </p>
 * <p>
 * Attribute Parsing features:
 * </p>
 * <ol>
 * <li>Automatically concatenates name value pairs if they are separated by whitespace. For example, the following
 * statement contains four attributes (<code>[title="Hello", age="99", height=72, five=none]</code>), even thought it
 * doesn't conform to a normal attribute list:
 *
 * <pre>
 * &lt;sometag title = "Hello" age="99" height = 72 five=none /&gt;
 * </pre>
 *
 * </li>
 * <li>Normalizes all attribute names to lowercase. Attribute values retain their case.</li>
 * <li>Automatically de-references all HTML character entities (such as "&amp;gt;") in values.</li>
 * <li>Keeps the first defined value of any attribute. For example, if the HTML represents an anchor like so:
 *
 * <pre>
 * &lt;a href="first" href="second"&gt;
 * </pre>
 *
 * This class will represent the "href" attribute as having a value of "first" and ignore the subsequent definition.</li>
 * </ol>
 */
public class HTMLTag extends HTMLElement {
  /**
   * These are the three types of tags that can be parsed with this class.
   */
  public enum Type {
    START, END, COMPLETE;
  }

  protected Type type;

  protected String name;

  protected Properties attributes;

  protected HTMLTag() {
  }

  public final Type getType() {
    return type;
  }

  public final String getName() {
    return name;
  }

  public final Properties getAttributes() {
    return attributes;
  }

  /**
   * Builds an HTMLTag from the specified HTML fragment. Examples of this may be something like: <code><tag name="value"></code>
   *
   * @param htmlFragment assumed to be an HTML Tag such as:
   *                     <code><tagName name="value"></code>
   * @return always returns a non-null value. Might return an HTMLTag or an HTMLText element.
   */
  static public HTMLElement newInstance(String htmlFragment) {
    HTMLElement returnedElement;

    // The angle brackets are optional, so "a href=x" without brackets still parses as a tag when
    // routed here directly.
    int start = htmlFragment.charAt(0) == '<' ? 1 : 0;
    int end = htmlFragment.charAt(htmlFragment.length() - 1) == '>' ? htmlFragment.length() - 1 : htmlFragment.length();

    List<String> words = splitWords(htmlFragment.substring(start, end));

    // An all-whitespace body such as "< >" produces no words and falls back to text.
    if (words == null || words.isEmpty()) {
      // There were no attributes, so just assume it's a piece of text.
      returnedElement = HTMLText.newInstance(htmlFragment);
    } else {
      // Split the tag into separate words.

      // First word should be the name.
      HTMLTag result = new HTMLTag();
      returnedElement = result;
      result.rawData = htmlFragment;
      result.type = Type.START;
      String firstWord;

      // Remove the forward slash from the last word if necessary.
      String lastWord = words.get(words.size() - 1);
      // A lone "/" last word becomes an empty string here; it is kept in the list and skipped
      // later by concatenateNameValuePairs.
      if (lastWord.charAt(lastWord.length() - 1) == '/') {
        result.type = Type.COMPLETE;
        words.set(words.size() - 1, lastWord.substring(0, lastWord.length() - 1));
      }

      // Remove the forward slash from the first word if necessary.
      firstWord = words.get(0);
      // For "</ a>" the first word is "/", which leaves it empty, and the name is read from the
      // next word.
      if (StringUtils.isNotEmpty(firstWord) && firstWord.charAt(0) == '/') {
        result.type = Type.END;
        words.set(0, firstWord.substring(1));
      }

      // An empty first word (from "</ ...>" or "<//>") means the name is the second word, clamped
      // to the last word when only one exists.
      int idx = StringUtils.isNotEmpty(words.get(0)) ? 0 : 1;

      // Keep idx within the bounds of the word list.
      idx = Math.min(idx, words.size() - 1);

      result.name = words.get(idx).toLowerCase();

      // The name word is excluded; for "<img src = x>" the words src, =, x are rejoined into
      // "src=x".
      List<String> nameValuePairs = concatenateNameValuePairs(words, idx + 1, words.size());

      // Now add each attribute from the remaining non-empty words.
      result.attributes = new Properties();
      for (String entry : nameValuePairs) {
        String name;
        String value;
        int equalsIdx = entry.indexOf('=');
        if (equalsIdx != -1) {
          name = entry.substring(0, equalsIdx);
          value = entry.substring(equalsIdx + 1);
        } else {
          name = entry;
          value = "";
        }
        value = trimQuotesAndSpaces(value);
        value = HTMLEntities.convertCharacterEntities(value);
        name = name.toLowerCase();
        // Names are lowercased before the lookup, so HREF and href collide and the earlier one is
        // kept.
        if (result.attributes.getProperty(name) == null) {
          // First value wins.
          result.attributes.setProperty(name, value);
        }
      }
      // The HTML spec has special rules for parsing the meta tag.
      returnedElement = HttpEquivMetaTag.valueOf(result);
      if (returnedElement == null) {
        returnedElement = result;
      }
    }
    return returnedElement;
  }

  @Override
  public String toString() {
    return "Tag[rawData=\"" + getRawData() + "\"\nname=" + getName() + " type=" + getType() + " attr=" + getAttributes()
        + "]";
  }

  public String toHtml() {
    StringBuilder buf = new StringBuilder();
    buf.append('<');
    if (type == Type.END) {
      buf.append('/');
    }

    buf.append(name);

    // Attributes are written for START and COMPLETE tags, in Properties iteration order, not the
    // source's.
    if (type != Type.END) {
      if (attributes != null) {
        for (Map.Entry<Object, Object> entry : attributes.entrySet()) {
          buf.append(' ').append(entry.getKey());
          if (entry.getValue() != null) {
            String value = entry.getValue().toString();
            // If the attribute value contains a quote in it, use the other quote.
            // If there are no quotes in it, just add a quote.
            char quote;
            final int quoteIdx = StringUtils.indexOfAny(value, "'\"");
            // The first quote character found decides: a value with no quote, or whose first quote
            // is ', is wrapped in double quotes, otherwise in single quotes. The chosen quote is
            // escaped inside the value.
            if (quoteIdx == -1 || value.charAt(quoteIdx) == '\'') {
              quote = '"';
            } else {
              quote = '\'';
            }
            value = value.replace(String.valueOf(quote), quote == '"' ? "&quot;" : "&#39;");
            buf.append('=').append(quote).append(value).append(quote);
          }
        }
      }
    }
    if (type == Type.COMPLETE) {
      buf.append('/');
    }

    buf.append('>');
    return buf.toString();
  }

  /**
   * Parses an attribute list and splits it by white space. Groups together any words that have a leading or trailing
   * quote.
   */
  protected static List<String> splitWords(String attrs) {
    List<String> result = new ArrayList<String>();
    int start = 0;
    boolean foundWord = false;
    boolean inquote = false;
    char prevQ = 0;
    int len = attrs.length();
    int i;
    for (i = 0; i < len; i++) {
      char curC = attrs.charAt(i);
      // Whitespace inside an open quote does not split, so title="Hello World" stays one word.
      if (" \t\r\n".indexOf(curC) >= 0 && !inquote) {
        if (foundWord) {
          result.add(attrs.substring(start, i));
          foundWord = false;
        }
        start = i + 1;
      } else {
        foundWord = true;
        if (!inquote) {
          // If any attribute has an initial quote, then it will only
          // end when it reaches the end quote.
          inquote = curC == '\'' || curC == '\"';
          prevQ = curC;
        } else {
          inquote = curC != prevQ;
          if (!inquote && foundWord) {
            result.add(attrs.substring(start, i + 1));
            foundWord = false;
            start = i + 1;
          }
        }
      }
    }
    // An unterminated quote keeps consuming to the end, and the remainder is added as one final
    // word.
    if (foundWord) {
      result.add(attrs.substring(start, i));
    }
    return result;
  }

  /**
   * This method recombines any words like "hello = there" into the single String "hello=there".
   *
   * @param words    this list of words is assumed to not contain any empty strings.
   * @param startIdx inclusive index for first item in <code>words</code> to read
   * @param endIdx   exclusive index to last item in <code>words</code> to read
   * @return a list of concatenated name value pairs
   */
  @SuppressWarnings({"RedundantIfStatement"})
  protected static List<String> concatenateNameValuePairs(List<String> words, int startIdx, int endIdx) {
    List<String> result = new ArrayList<String>();

    // Empty leading words, such as the one left by the slash of "<br />", are skipped.
    while (startIdx < endIdx && StringUtils.isEmpty(words.get(startIdx))) {
      startIdx++;
    }
    if (startIdx < endIdx) {
      result.add(words.get(startIdx));

      for (int i = startIdx + 1; i < endIdx; i++) {
        final String lastWord = result.get(result.size() - 1);
        final String curWord = words.get(i);

        if (StringUtils.isEmpty(curWord)) {
          continue;
        }
        // "=value" is appended to the previous word only when that word has no '=' yet or is
        // itself quoted, so height='80" followed by =0 does not swallow a following attribute.
        if (curWord.charAt(0) == '=' && (lastWord.indexOf('=') == -1 || lastWord.charAt(0) == '\'' || lastWord.charAt(
            0) == '"')) {
          // Something like '=hello' exists, so concatenate with the last thing.
          // Only do this if the last thing together with the first char
          // in the current word
          // will break the attribute parsing (for example, if the
          // attribute so far is height='80" then the next attribute is
          // border=0 and this == skip, then "0" will get absorbed into the
          // height attribute).
          // Update last thing in result list.
          result.set(result.size() - 1, lastWord.concat(curWord));
        } else if (lastWord.charAt(lastWord.length() - 1) == '=' && (curWord.indexOf('=') == -1 || curWord.charAt(0)
            == '\'' || curWord.charAt(0) == '"')) {
          // Something like 'hello=' exists, so concatenate with the next
          // thing.
          // Update last thing in result list.
          result.set(result.size() - 1, lastWord.concat(curWord));
        } else {
          // Otherwise, don't concatenate.
          result.add(curWord);
        }
      }
    }
    return result;
  }

  /**
   * Removes single or double quotes that exist at the start and end of the string.
   */
  protected static String trimQuotesAndSpaces(String str) {
    String result = StringUtils.trimToEmpty(str);
    if (StringUtils.isEmpty(result)) {
      result = "";
    } else if (result.charAt(0) == '\'' && result.charAt(
        result.length() - 1) == '\'' || result.charAt(0) == '"' && result.charAt(result.length() - 1) == '"') {
      // Math.max keeps the substring valid for a single quote character: "'" gives substring(1,1),
      // the empty string.
      result = result.substring(1, Math.max(1, result.length() - 1)).trim();
    }
    return result;
  }
}
