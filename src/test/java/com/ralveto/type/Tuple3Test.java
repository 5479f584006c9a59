/*
 * Checks that Tuple3.GET_ITEM3, passed to CollectionUtils.collect, picks out each tuple's third
 * item.
 */
package com.ralveto.type;

import static org.junit.Assert.assertEquals;

import com.ralveto.util.CollectionUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class Tuple3Test {

	// GET_ITEM3 reads the third item, as CollectionUtils.collect uses it.
	@Test
	public void getItem3CollectsThirdItems() {
		// A single tuple ("a", "b", "c") collects to a one-element list holding "c".
		assertEquals(Collections.singletonList("c"),
				CollectionUtils.collect(Arrays.asList(new Tuple3<String, String, String>("a", "b", "c")), Tuple3.GET_ITEM3));
	}
}
