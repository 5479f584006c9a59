package com.ralveto.util.htmlparser;

import com.ralveto.util.StringUtils;

import java.util.List;
import java.util.Properties;

/**
 * <p>
 * This class parses an HTML meta tag and interprets the http-equiv and content attributes.
 * </p>
 * <p>
 * Example of use: <code>HttpEquivMetaTag.valueOf(tag)</code> where <code>tag</code> is a parsed
 * <code><meta http-equiv="Content-Language" content="es"></code> tag.
 * </p>
 * <p>
 * The content attribute is treated as a semi-colon or white-space delimited list of name/value pairs.
 * </p>
 */
public class HttpEquivMetaTag extends HTMLTag {
  private String httpEquiv;

  private Properties content;

  public final String getHttpEquiv() {
    return httpEquiv;
  }

  public final Properties getContent() {
    return content;
  }

  public static HttpEquivMetaTag valueOf(HTMLTag tag) {
    HttpEquivMetaTag result = null;
    String equiv = tag.getAttributes().getProperty("http-equiv");
    // Both conditions are needed: a meta tag without http-equiv, or any other tag, yields null and
    // the caller keeps the plain tag.
    if ("meta".equalsIgnoreCase(tag.getName()) && !StringUtils.isEmpty(equiv)) {
      result = new HttpEquivMetaTag();
      result.rawData = tag.getRawData();
      result.type = tag.getType();
      result.name = tag.getName();
      // The attribute Properties object is shared with the source tag rather than copied.
      result.attributes = tag.getAttributes();
      result.httpEquiv = equiv.toLowerCase();
      result.content = new Properties();

      String contentValue = tag.getAttributes().getProperty("content");

      if (!StringUtils.isEmpty(contentValue)) {
        // Split the content by whitespace or semi-colon.
        List<String> entries = splitWords(contentValue.replace(';', ' '));

        if (entries != null && !entries.isEmpty()) {
          List<String> nameValuePairs = concatenateNameValuePairs(entries, 0, entries.size());

          // Now add each attribute from the remaining non-empty words.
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
            // Unlike tag attributes, content values are not run through entity conversion, because
            // the attribute value was already converted when the tag was parsed.
            value = trimQuotesAndSpaces(value);
            name = name.toLowerCase();
            if (result.content.getProperty(name) == null) {
              // First value wins.
              result.content.setProperty(name, value);
            }
          }
        }
      }
    }
    return result;
  }

  @Override
  public String toString() {
    return "HttpEquivMetaTag[rawData=\"" + getRawData() + "\"\nname=" + getName() + " type=" + getType() + " attr="
        + getAttributes() + " httpEquiv=" + getHttpEquiv() + " content=" + getContent() + "]";
  }
}
