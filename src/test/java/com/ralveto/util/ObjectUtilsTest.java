package com.ralveto.util;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class ObjectUtilsTest {

	public static class Row {
		public String name;
		public Integer count;
	}

	// A CSV column with no matching field is skipped; the others load.
	@Test
	public void deserializeSkipsUnknownColumns() throws Exception {
		// The header row names the fields. "gone" matches no field of Row, so its value x is
		// dropped.
		final List<Row> rows = ObjectUtils.deserialize(Row.class, new BufferedReader(new StringReader("name,gone,count\nabc,x,3\n")));
		assertEquals("abc", rows.get(0).name);
		assertEquals(Integer.valueOf(3), rows.get(0).count);
	}
}
