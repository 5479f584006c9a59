/*
 * Adds a third item to Tuple2, with equality, hashing and printing that cover all three items.
 */
package com.ralveto.type;

import com.ralveto.util.ArrayUtils;

import java.lang.reflect.Method;

public class Tuple3<T1, T2, T3> extends Tuple2<T1, T2> {
	/**
	 * A reflection handle to getItem3, looked up once when the class loads; if the lookup throws,
	 * it stays null.
	 */
	public static Method GET_ITEM3;
	static {
		try {
			GET_ITEM3 = Tuple3.class.getMethod("getItem3", ArrayUtils.EMPTY_CLASS_PARAMETERS);
		} catch (Exception e) {
		}
	}
	private final T3 item3;

	public Tuple3(T1 item1, T2 item2, T3 item3) {
		super(item1, item2);
		this.item3 = item3;
	}

	public T3 getItem3() {
		return item3;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Extends the parent's hash with the usual 31 multiplier; a null item3 adds 0.
		result = prime * result + (item3 == null ? 0 : item3.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// Exact class match, so a Tuple3 never equals a Triplet that holds the same items.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Tuple3<?, ?, ?> other = (Tuple3<?, ?, ?>) obj;
		if (item3 == null) {
			if (other.item3 != null) {
				return false;
			}
		} else if (!item3.equals(other.item3)) {
			return false;
		}
		return true;
	}
	@Override
	public String toString() {
		// Uses the runtime class name, for example "Triplet[item1=a, item2=b, item3=c]".
		return new StringBuilder().append(getClass().getSimpleName()).append("[item1=")
				.append(getItem1()).append(", item2=").append(getItem2()).append(", item3=")
				.append(getItem3()).append("]").toString();
	}
}
