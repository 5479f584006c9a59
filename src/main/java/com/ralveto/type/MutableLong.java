/*
 * A long that can be changed in place, used as an accumulator shared by reference. set and add
 * return this for chaining. Number, Comparable, equals and hashCode all work on the current value.
 */
package com.ralveto.type;

public class MutableLong extends Number implements Comparable<MutableLong> {
	private long number;

	public MutableLong() {
		this(0);
	}
	public MutableLong(long number) {
		this.number = number;
	}
	public MutableLong set(long n) {
		number = n;
		return this;
	}
	public MutableLong add(long n) {
		number += n;
		return this;
	}
	@Override
	public double doubleValue() {
		return number;
	}
	@Override
	public float floatValue() {
		return number;
	}
	@Override
	public int intValue() {
		// Keeps only the low 32 bits, so 4294967297L gives 1.
		return (int) number;
	}
	@Override
	public long longValue() {
		return number;
	}
	@Override
	public int hashCode() {
		// XORs the high and low halves into one int, the same fold as Long.hashCode.
		return (int) (number ^ (number >>> 32));
	}
	@Override
	public boolean equals(Object o) {
		return (o instanceof MutableLong) && (number == ((MutableLong) o).number);
	}
	@Override
	public String toString() {
		return String.valueOf(number);
	}

	@Override
	public int compareTo(MutableLong anotherLong) {
		// Returns -1, 0 or 1 by comparing, with no subtraction overflow.
		return (number < anotherLong.number) ? -1 : ((number == anotherLong.number) ? 0 : 1);
	}

}
