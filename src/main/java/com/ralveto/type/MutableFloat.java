/*
 * A float that can be changed in place, used as a shared accumulator. set and add return this for
 * chaining. Number, Comparable, equals and hashCode all work on the current value.
 */
package com.ralveto.type;

public class MutableFloat extends Number implements Comparable<MutableFloat> {
	private float number;

	public MutableFloat() {
		this(0);
	}
	public MutableFloat(float number) {
		this.number = number;
	}
	public MutableFloat set(float n) {
		number = n;
		return this;
	}
	public MutableFloat add(float n) {
		number += n;
		return this;
	}
	@Override
	public double doubleValue() {
		// Widening is exact, but 123.4f reads back as about 123.40000152587891, not 123.4.
		return number;
	}
	@Override
	public float floatValue() {
		return number;
	}
	@Override
	public int intValue() {
		return (int) number;
	}
	@Override
	public long longValue() {
		return (long) number;
	}
	@Override
	public int hashCode() {
		// Truncates toward zero, so 2.9f and 2.1f share hash 2; equal values always share a hash.
		return intValue();
	}
	@Override
	public boolean equals(Object o) {
		// Compares with ==, so 0.0f and -0.0f count as equal.
		return (o instanceof MutableFloat) && (number == ((MutableFloat) o).number);
	}
	@Override
	public String toString() {
		return String.valueOf(number);
	}

	@Override
	public int compareTo(MutableFloat anotherFloat) {
		// Returns -1, 0 or 1; for 1.5f against 1.5f this gives 0.
		return (number < anotherFloat.number) ? -1 : ((number == anotherFloat.number) ? 0 : 1);
	}

}
