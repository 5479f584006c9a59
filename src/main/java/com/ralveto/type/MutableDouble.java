/*
 * A double that can be changed in place, so one object can gather a running total, for example as
 * a map value. set and add return this for chaining. The value also reads as a Number, compares by
 * value and prints as a plain double.
 */
package com.ralveto.type;

public class MutableDouble extends Number implements Comparable<MutableDouble> {
	private double number;

	public MutableDouble() {
		this(0);
	}
	public MutableDouble(double number) {
		this.number = number;
	}
	public MutableDouble set(double n) {
		number = n;
		return this;
	}
	/**
	 * Changes this object, so everyone holding the reference sees the new sum.
	 */
	public MutableDouble add(double n) {
		number += n;
		return this;
	}
	@Override
	public double doubleValue() {
		return number;
	}
	@Override
	public float floatValue() {
		return (float) number;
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
		// Drops the fraction, so 1.2 and 1.7 both hash to 1; they are not equal, and equal values
		// always share a hash.
		return intValue();
	}
	@Override
	public boolean equals(Object o) {
		// Uses ==, so 0.0 and -0.0 are equal, and both hash to 0.
		return (o instanceof MutableDouble) && (number == ((MutableDouble) o).number);
	}
	@Override
	public String toString() {
		return String.valueOf(number);
	}

	@Override
	public int compareTo(MutableDouble anotherDouble) {
		// Built from comparisons alone; for 2.5 against 3.0 this gives -1.
		return (number < anotherDouble.number) ? -1 : ((number == anotherDouble.number) ? 0 : 1);
	}

}
