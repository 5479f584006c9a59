/*
 * An int that can be changed in place, used as a counter shared by reference. set and add return
 * this for chaining. Number, Comparable and equals all read the current value.
 */
package com.ralveto.type;

public class MutableInt extends Number implements Comparable<MutableInt> {
	private int number;

	public MutableInt() {
		this(0);
	}
	public MutableInt(int number) {
		this.number = number;
	}
	public MutableInt set(int n) {
		number = n;
		return this;
	}
	public MutableInt add(int n) {
		// Plain int arithmetic, so Integer.MAX_VALUE plus 1 wraps to Integer.MIN_VALUE.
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
		return number;
	}
	@Override
	public long longValue() {
		return number;
	}
	@Override
	public int hashCode() {
		// Hash is the value itself, so it matches equals exactly.
		return intValue();
	}
	@Override
	public boolean equals(Object o) {
		return (o instanceof MutableInt) && (number == ((MutableInt) o).number);
	}
	@Override
	public String toString() {
		return String.valueOf(number);
	}

	@Override
	public int compareTo(MutableInt anotherInt) {
		// Compares instead of subtracting, so MIN_VALUE against MAX_VALUE still gives -1 without
		// overflow.
		return (number < anotherInt.number) ? -1 : ((number == anotherInt.number) ? 0 : 1);
	}

}
