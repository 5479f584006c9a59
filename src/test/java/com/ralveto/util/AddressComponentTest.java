/*
 * Checks that parse splits off a hyphenated street number, a directional and a numbered street
 * name, and extracts 36 and 2 as their leading integers.
 */
package com.ralveto.util;

import org.junit.Assert;
import org.junit.Test;

public class AddressComponentTest {
	@Test
	public void testToCsv() {
		AddressComponent comp = AddressComponent.parse("36-38 E 2nd St Chicago, IL 60603");
		Assert.assertEquals("36-38", comp.getStreetNumber());
		Assert.assertEquals("E", comp.getDirection());
		Assert.assertEquals("2nd St Chicago, IL 60603", comp.getStreetName());
		Assert.assertEquals(Integer.valueOf(2), comp.getStreetNameNumber());
		Assert.assertEquals(Integer.valueOf(36), comp.getStreetNumberNumber());
	}
}
