// Stand-in for the missing part of the ActiveAndroid ORM, written for this project from its callers.
package com.activeandroid;

/**
 * String helpers of the ORM.
 */
final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Replaces each {i} in the pattern with String.valueOf(args[i]). Unlike MessageFormat, numbers
	 * are written without grouping, so an id such as 1234 stays "1234" in SQL.
	 */
	static String format(String pattern, Object[] args) {
		final StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < pattern.length()) {
			final char c = pattern.charAt(i);
			final int end = c == '{' ? pattern.indexOf('}', i) : -1;
			if (end > i + 1 && isDigits(pattern, i + 1, end)) {
				final int index = Integer.parseInt(pattern.substring(i + 1, end));
				if (index < args.length) {
					sb.append(String.valueOf(args[index]));
					i = end + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	private static boolean isDigits(String s, int start, int end) {
		for (int i = start; i < end; i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
