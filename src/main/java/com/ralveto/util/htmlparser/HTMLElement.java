package com.ralveto.util.htmlparser;

import com.ralveto.util.StringUtils;

/**
 * <p>
 * An HTML Element contains very specific basic meaning such as:
 * </p>
 * <ul>
 * <li>{@link HTMLTag} represents a single HTML Tag, it might even be a doctype tag.</li>
 * <li>{@link HTMLComment} represents an HTML comment.</li>
 * <li>{@link HTMLText} represents some text that has nothing to do with an HTML Tag.</li>
 * </ul>
 */
public abstract class HTMLElement {
  protected String rawData;

  public final String getRawData() {
    return rawData;
  }

  /**
   * Create an HTML Element that contains the passed in html fragment
   *
   * @param htmlFragment the html fragment representing the text
   * @return always returns a non-null value as long as the htmlFragment is not null or empty. This method might return
   *         an HTMLTag, HTMLComment or HTMLText.
   */
  public static HTMLElement newInstance(String htmlFragment) {
    // Returns null for null or empty input. A lone "<" or "<" followed by a space or digit is
    // text; "<!DOCTYPE", in any case, is checked before the comment branch so it parses as a tag.
    return StringUtils.isEmpty(htmlFragment)
        ? null
        : htmlFragment.startsWith("<!") ? htmlFragment.regionMatches(true, 0, "<!DOCTYPE", 0, 9)
            ? HTMLTag.newInstance(htmlFragment)
            : HTMLComment.newInstance(htmlFragment)
            : htmlFragment.charAt(0) == '<' && htmlFragment.length() > 1 && (Character.isLetter(
                htmlFragment.charAt(1)) || htmlFragment.charAt(1) == '/')
                ? HTMLTag.newInstance(htmlFragment) : HTMLText.newInstance(htmlFragment);
  }

}
