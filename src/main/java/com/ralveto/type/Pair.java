/*
 * A Tuple2 whose two items share one type.
 */
package com.ralveto.type;

public class Pair<T> extends Tuple2<T, T> {
	public Pair(T item1, T item2) {
		super(item1, item2);
	}

}
