package com.ralveto.util.htmlparser;

public class HTMLText extends HTMLElement {
  protected String text;

  protected HTMLText() {
  }

  public final String getText() {
    return text;
  }

  /**
   * Create an HTML Element that contains the passed in html fragment
   *
   * @param htmlFragment the html fragment representing the text
   * @return always returns a non-null value
   */
  public static HTMLElement newInstance(String htmlFragment) {
    HTMLText result = new HTMLText();
    result.rawData = htmlFragment;
    // Entity conversion applies to the decoded text only; rawData keeps the original fragment.
    result.text = HTMLEntities.convertCharacterEntities(htmlFragment);
    return result;
  }

  @Override
  public String toString() {
    return "Text[rawData=\"" + getRawData() + "\"\ntext=\"" + getText() + "\"]";
  }
}
