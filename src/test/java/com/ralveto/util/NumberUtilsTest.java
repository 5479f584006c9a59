/*
 * Tests NumberUtils: building a float from integer and decimal parts, fixed-place formatting
 * against the shared Constants.NUMBER_FORMAT, fraction-digit extraction, zero-last ordering, the
 * decimal separator and the scramble/unscramble round trip.
 */
package com.ralveto.util;

import com.ralveto.Constants;

import org.junit.Assert;
import org.junit.Test;

public class NumberUtilsTest {

	@Test
	public void testToFloatIntIntInt() {
		// With 3 digits the power of ten is 1000, so 2 * 1f / 1000 adds 0.002 to 1, giving 1.002f.
		Assert.assertTrue(1.002f == NumberUtils.toFloat(1, 2, 3));
	}

	@Test
	public void testToString() {
		Assert.assertEquals("0.0", NumberUtils.toString(0d, 1));
		Assert.assertEquals("0.00", NumberUtils.toString(0d, 2));
		Assert.assertEquals("0.000", NumberUtils.toString(0d, 3));
		Assert.assertEquals("0.01", NumberUtils.toString(0.009999999776482582d, 2));
		Assert.assertEquals("5.0", NumberUtils.toString(4.951565265655518d, 1));
		Assert.assertEquals("0.1", NumberUtils.toString(0.10000000149011612d, 1));
		Assert.assertEquals("0.10", NumberUtils.toString(0.10000000149011612d, 2));
		Assert.assertEquals("1.00", NumberUtils.toString(1d, 2));
		Assert.assertEquals("1.20", NumberUtils.toString(1.2000000476837158d, 2));
		Assert.assertEquals("1.23", NumberUtils.toString(1.2300000190734863d, 2));
		Assert.assertEquals("1.23", NumberUtils.toString(1.2339999675750732d, 2));
		Assert.assertEquals("-1.23", NumberUtils.toString(-1.2339999675750732d, 2));
		// Zero decimal places prints no separator at all, so -1.234 becomes "-1".
		Assert.assertEquals("-1", NumberUtils.toString(-1.2339999675750732d, 0));
	}
	
	@Test
	public void testToStringLeavesSharedFormat() {
		// Setting 3 fraction digits here must not change the shared format, which still prints 1.5
		// as "1.5".
		NumberUtils.toString(1d, 3);
		Assert.assertEquals("1.5", Constants.NUMBER_FORMAT.format(1.5d));
	}

	@Test
	public void testDecimalFraction() {
		// The integer part 123 is dropped, and 0.45678 * 100 = 45.678 rounds to 46.
		Assert.assertEquals(46, NumberUtils.decimalFraction(123.45678d, 2));
		// Rounding up to a whole gives no fraction digits, not 100.
		Assert.assertEquals(0, NumberUtils.decimalFraction(1.999d, 2));
	}

	@Test
	public void testCompareZeroAtTheEnd() {
		Assert.assertEquals(0, NumberUtils.compareZeroAtTheEnd(0.0d, 0d));
		// Zero sorts after every non-zero value, negatives included.
		Assert.assertEquals(-1, NumberUtils.compareZeroAtTheEnd(9d, 0d));
		Assert.assertEquals(-1, NumberUtils.compareZeroAtTheEnd(-9d, 0d));
		Assert.assertEquals(1, NumberUtils.compareZeroAtTheEnd(0d, 9d));
		Assert.assertEquals(1, NumberUtils.compareZeroAtTheEnd(0d, -9d));
		// Two non-zero values fall through to the plain compare.
		Assert.assertEquals(-1, NumberUtils.compareZeroAtTheEnd(-9d, 9d));
		Assert.assertEquals(1, NumberUtils.compareZeroAtTheEnd(9d, -9d));
	}
	
	@Test
	public void testDecimalSeparator() {
		Assert.assertEquals('.', NumberUtils.DECIMAL_SEPARATOR);
	}
	
	@Test
	public void testScramble() {
		System.out.println(NumberUtils.scramble(0));
		System.out.println(NumberUtils.scramble(100));
		System.out.println(NumberUtils.scramble(1000));
		System.out.println(NumberUtils.scramble(10000));
		System.out.println(NumberUtils.scramble(100000));
		// Zero in base 36 is "0", so the scrambled string is 4 characters, exactly the shortest
		// length unscramble accepts.
		Assert.assertEquals(0L, NumberUtils.unscramble(NumberUtils.scramble(0)));
		Assert.assertEquals(100L, NumberUtils.unscramble(NumberUtils.scramble(100)));
		Assert.assertEquals(1000L, NumberUtils.unscramble(NumberUtils.scramble(1000)));
		Assert.assertEquals(10000L, NumberUtils.unscramble(NumberUtils.scramble(10000)));
	}
}
