package com.ralveto.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Utility methods for collections.
 */
public class CollectionUtils {

	/**
	 * Tells a binary search where the wanted item lies relative to a list item.
	 */
	public interface MatchingCondition<T> {
		/**
		 * @return a positive number if the wanted item lies after this item in the list, a
		 * negative number if it lies before, or 0 if this item matches.
		 */
		int compare(T item);
	}

	/**
	 * Binary search in a list ordered by the condition.
	 * @return the index of a matching item; otherwise -(insertion point + 1), where the
	 * insertion point is the first item before which the wanted item lies.
	 */
	public static <T> int binarySearch(List<T> list, MatchingCondition<T> condition) {
		int low = 0;
		// An empty list gives high -1, so the loop is skipped and the result is -1.
		int high = list.size() - 1;
		while (low <= high) {
			// The unsigned shift keeps the midpoint right even when low + high overflows int.
			int mid = (low + high) >>> 1;
			int result = condition.compare(list.get(mid));
			if (result > 0) {
				low = mid + 1;
			} else if (result < 0) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
		// low is the insertion point here. The result is always negative, e.g. insertion point 0
		// gives -1, so it never clashes with a found index.
		return -(low + 1);
	}

	/**
	 * @return the values returned by the no-argument getter for each element, in iteration order.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> collect(Collection<?> c, Method getter) {
		List<T> result = new ArrayList<T>(c.size());
		try {
			for (Object o : c) {
				// Any reflection failure, including an exception thrown by the getter, aborts the
				// whole collection as a RuntimeException.
				result.add((T) getter.invoke(o, ArrayUtils.EMPTY_OBJECT_PARAMETERS));
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result;
	}
}
