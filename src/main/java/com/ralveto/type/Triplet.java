/*
 * A Tuple3 whose three items share one type.
 */
package com.ralveto.type;

public class Triplet<T> extends Tuple3<T, T, T> {
	public Triplet(T item1, T item2, T item3) {
		super(item1, item2, item3);
	}

}
