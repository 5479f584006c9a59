/*
 * Holds an immutable pair of values that are compared by value. It also looks up the getItem1
 * accessor once, at class load, so that code such as CollectionUtils.collect can read the first
 * item of each tuple reflectively.
 */
package com.ralveto.type;

import com.ralveto.util.ArrayUtils;

import java.lang.reflect.Method;

public class Tuple2<T1, T2> {
	public static Method GET_ITEM1;
	static {
		try {
			// GET_ITEM1 stays null if this lookup throws, because the exception is ignored.
			GET_ITEM1 = Tuple2.class.getMethod("getItem1", ArrayUtils.EMPTY_CLASS_PARAMETERS);
		} catch (Exception e) {
		}
	}
	private final T1 item1;
	private final T2 item2;

	public Tuple2(T1 item1, T2 item2) {
		this.item1 = item1;
		this.item2 = item2;
	}

	public T1 getItem1() {
		return item1;
	}
	public T2 getItem2() {
		return item2;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null item counts as 0, so a tuple of two nulls hashes to 31 * 31 = 961.
		result = prime * result + (item1 == null ? 0 : item1.hashCode());
		result = prime * result + (item2 == null ? 0 : item2.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Tuple2<?, ?> other = (Tuple2<?, ?>) obj;
		if (item1 == null) {
			if (other.item1 != null) {
				return false;
			}
		} else if (!item1.equals(other.item1)) {
			return false;
		}
		if (item2 == null) {
			if (other.item2 != null) {
				return false;
			}
		} else if (!item2.equals(other.item2)) {
			return false;
		}
		return true;
	}
}
