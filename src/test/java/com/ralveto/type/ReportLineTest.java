/*
 * Checks ReportLine's CSV output: how nulls and empty values render, zero padding, float decimals
 * and the currency flag, and the quoting of commas and double quotes.
 */
package com.ralveto.type;

import org.junit.Assert;
import org.junit.Test;

public class ReportLineTest {
	@Test
	public void testToCsv() {
		Assert.assertEquals("", new ReportLine((Object) null).toCsv());
		Assert.assertEquals("", new ReportLine("").toCsv());
		Assert.assertEquals("123", new ReportLine(123).toCsv());
		Assert.assertEquals("000123", new ReportLine().append(123, 6, true).toCsv());
		// A Double is not formatted as currency, so it prints through its own toString.
		Assert.assertEquals("123.4", new ReportLine().append(((Double) 123.4), null, true).toCsv());
		Assert.assertEquals("123.40",
				new ReportLine().append(((Float) 123.4f), ((Integer) 2), false).toCsv());
		// Plain append(value, padding) turns currency on, which adds the symbol.
		Assert.assertEquals("$123.40",
				new ReportLine().append(((Float) 123.4f), ((Integer) 2)).toCsv());

		Assert.assertEquals("\"a,b\"", new ReportLine("a,b").toCsv());
		// An embedded quote is doubled and the whole cell is wrapped in quotes.
		Assert.assertEquals("\"a\"\"b\"", new ReportLine("a\"b").toCsv());
		Assert.assertEquals("\"\"\"ab\"", new ReportLine("\"ab").toCsv());
		Assert.assertEquals("\"ab\"\"\"", new ReportLine("ab\"").toCsv());
	}
}
