package com.ralveto.util.htmlparser;

/**
 * <p>
 * HTML Comments look like:   <!-- .... -->
 * </p>
 */
public class HTMLComment extends HTMLElement {
  protected String comment;

  protected HTMLComment() {
  }

  public final String getComment() {
    return comment;
  }

  /**
   * Create an HTML Element that contains the passed in html fragment
   *
   * @param htmlFragment the html fragment representing the text
   * @return always returns a non-null value, might return an HTMLText element
   */
  public static HTMLElement newInstance(String htmlFragment) {
    // The raw fragment is kept even when the result is returned as text, so rawData always matches
    // the input.
    HTMLComment result = new HTMLComment();
    HTMLElement returnedElement = result;
    result.rawData = htmlFragment;

    // Anything starting with "<!" that lacks the closing "-->" is handed back as plain text rather
    // than a comment.
    if (htmlFragment.startsWith("<!") && htmlFragment.endsWith("-->")) {
      // Must parse the beginning of the comment.
      int start = 2;
      // Skip a hyphen if it exists.
      if (start < htmlFragment.length() && htmlFragment.charAt(start) == '-') {
        start++;
      }
      // Skip a hyphen if it exists.
      if (start < htmlFragment.length() && htmlFragment.charAt(start) == '-') {
        start++;
      }

      // Must parse the end of the comment.
      int end = htmlFragment.length() - 2;
      // Skip a hyphen if it exists.
      if (end >= 0 && htmlFragment.charAt(end) == '-') {
        end--;
      }
      // Skip a hyphen if it exists.
      if (end >= 0 && htmlFragment.charAt(end) == '-') {
        end--;
      }
      // Up to two hyphens are skipped at each end, so "<!---->" gives start 4 and end 2;
      // beginIndex 4 exceeds endIndex 3, hence the empty-string guard.
      int beginIndex = start;
      int endIndex = end + 1;
      result.comment = beginIndex > endIndex ? "" : HTMLEntities.convertCharacterEntities(
          htmlFragment.substring(beginIndex, endIndex));
    } else {
      returnedElement = HTMLText.newInstance(htmlFragment);
    }
    return returnedElement;
  }

  @Override
  public String toString() {
    return "Comment[rawData=\"" + getRawData() + "\"\ncomment=\"" + getComment() + "\"]";
  }
}
