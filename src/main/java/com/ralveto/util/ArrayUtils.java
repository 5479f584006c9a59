package com.ralveto.util;

import java.io.File;

/**
 * Utility methods and constants for arrays.
 */
public class ArrayUtils {
	/**
	 * Zero-length arrays cannot be changed, so one shared instance of each serves every caller.
	 */
	public static final Class<?>[] EMPTY_CLASS_PARAMETERS = new Class<?>[0];
	public static final Object[] EMPTY_OBJECT_PARAMETERS = new Object[0];
	public static final String[] EMPTY_STRING_ARRAY = new String[0];
	public static final File[] EMPTY_FILE_ARRAY = new File[0];

	/**
	 * @return the element at the index, or null if the array is null or the index is out of
	 * range.
	 */
	public static <T> T get(T[] array, int index) {
		return array == null || index < 0 || index >= array.length ? null : array[index];
	}

	/**
	 * @return true if the array is null or has no elements.
	 */
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
