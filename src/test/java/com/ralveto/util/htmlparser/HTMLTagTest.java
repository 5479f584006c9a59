package com.ralveto.util.htmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The parser that reads the US EPA web service's answers. */
public class HTMLTagTest {

	// A doctype in lower case is a tag; "</ a>" is the end tag of a, with no attributes.
	@Test
	public void parsesLowerCaseDoctypeAndSpacedEndTag() {
		assertTrue(HTMLElement.newInstance("<!doctype html>") instanceof HTMLTag);
		// The space after the slash is not part of the tag name.
		final HTMLTag end = (HTMLTag) HTMLElement.newInstance("</ a>");
		assertEquals(HTMLTag.Type.END, end.getType());
		assertEquals("a", end.getName());
		assertTrue(end.getAttributes().isEmpty());
	}

	// A self-closing tag is written back with its attributes.
	@Test
	public void selfClosingTagKeepsAttributes() {
		// The single-quoted value is written back in double quotes, and the closing slash is kept.
		assertEquals("<img src=\"a.png\"/>", ((HTMLTag) HTMLElement.newInstance("<img src='a.png'/>")).toHtml());
	}
}
