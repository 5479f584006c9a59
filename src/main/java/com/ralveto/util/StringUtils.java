package com.ralveto.util;

import com.ralveto.CommonPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utility methods for String.
 */
public class StringUtils {

	/**
	 * Same pattern as android.util.Patterns.EMAIL_ADDRESS.
	 */
	private static final Pattern EMAIL_ADDRESS = Pattern.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
			"\\@" +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
			"(" +
				"\\." +
				"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
			")+");

	/**
	 * @return true if the text is null or has no characters.
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * @return true if the text has at least one character.
	 */
	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	/**
	 * @return the trimmed text, or null if it is null or blank.
	 */
	public static String trimToNull(String s) {
		// E.g. "  a " gives "a", and "   " gives null.
		String result = s == null ? null : s.trim();
		return isEmpty(result) ? null : result;
	}

	/**
	 * @return the trimmed text, or "" if it is null.
	 */
	public static String trimToEmpty(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * @return the text before the first separator, the whole text if the separator is absent,
	 * or null if the text is null.
	 */
	public static String substringBefore(String s, String separator) {
		// An empty text is returned as is, so "" stays "" rather than null.
		if (isEmpty(s) || separator == null) {
			return s;
		}
		// An empty separator matches at index 0, so nothing lies before it.
		if (separator.length() == 0) {
			return "";
		}
		int index = s.indexOf(separator);
		return index == -1 ? s : s.substring(0, index);
	}

	/**
	 * @return the text after the first separator, "" if the separator is absent,
	 * or null if the text is null.
	 */
	public static String substringAfter(String s, String separator) {
		// "" stays "". An empty separator matches at index 0, so the whole text is returned.
		if (isEmpty(s)) {
			return s;
		}
		if (separator == null) {
			return "";
		}
		int index = s.indexOf(separator);
		return index == -1 ? "" : s.substring(index + separator.length());
	}

	/**
	 * Compares two strings ignoring case; null and empty strings sort after all other values.
	 */
	public static int compareIgnoreCaseEmptyAtTheEnd(String a, String b) {
		// E.g. sorting "b", "", "A" gives "A", "b", "".
		if (isEmpty(a) && isEmpty(b)) {
			return 0;
		} else if (isEmpty(a)) {
			return 1;
		} else if (isEmpty(b)) {
			return -1;
		} else {
			return a.compareToIgnoreCase(b);
		}
	}

	/**
	 * @return the index of the first character that is one of the given characters, or -1.
	 */
	public static int indexOfAny(String s, char[] chars) {
		// Null or empty chars match nothing, so the result is -1.
		if (isEmpty(s) || chars == null || chars.length == 0) {
			return -1;
		}
		for (int i = 0; i < s.length(); i++) {
			if (contains(chars, s.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the index of the first character that is one of the given characters, or -1.
	 */
	public static int indexOfAny(String s, String chars) {
		return indexOfAny(s, chars == null ? null : chars.toCharArray());
	}

	/**
	 * @return the index of the first character that is not one of the given characters, or -1.
	 */
	public static int indexOfAnyBut(String s, char[] chars) {
		// With null or empty chars every character counts as not given, so any non-empty text
		// gives 0.
		if (isEmpty(s)) {
			return -1;
		}
		for (int i = 0; i < s.length(); i++) {
			if (chars == null || !contains(chars, s.charAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return the index of the first character that is not one of the given characters, or -1.
	 */
	public static int indexOfAnyBut(String s, String chars) {
		return indexOfAnyBut(s, chars == null ? null : chars.toCharArray());
	}

	private static boolean contains(char[] chars, char c) {
		for (char ch : chars) {
			if (ch == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Splits the text on any of the separator characters. Adjacent separators count as one,
	 * so no token is empty.
	 * @return the tokens, or null if the text is null.
	 */
	public static String[] split(String s, String separatorChars) {
		if (s == null) {
			return null;
		}
		// E.g. "a,,b," split on "," gives ["a", "b"]. An empty or all-separator text gives an
		// empty array, not null.
		List<String> tokens = new ArrayList<String>();
		int start = -1;
		for (int i = 0; i < s.length(); i++) {
			// A null separator set splits on whitespace.
			boolean isSeparator = separatorChars == null ? Character.isWhitespace(s.charAt(i))
					: separatorChars.indexOf(s.charAt(i)) != -1;
			if (isSeparator) {
				if (start != -1) {
					tokens.add(s.substring(start, i));
					start = -1;
				}
			} else if (start == -1) {
				start = i;
			}
		}
		if (start != -1) {
			tokens.add(s.substring(start));
		}
		return tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * Reads the next integer at or after the index: it starts at the first digit, or at a minus
	 * sign followed by a digit, and stops at the first non-digit.
	 * @return the integer, or null if the text is null, the index is negative or no digits follow.
	 */
	public static Integer nextInteger(String s, int fromIndex) {
		if (s == null || fromIndex < 0) {
			return null;
		}
		int start = -1;
		for (int i = fromIndex; i < s.length(); i++) {
			char c = s.charAt(i);
			// A minus counts only when a digit follows, e.g. "a-b7" from 0 gives 7 and "x-5" gives
			// -5.
			if (Character.isDigit(c)
					|| (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
				start = i;
				break;
			}
		}
		if (start == -1) {
			return null;
		}
		int end = start + 1;
		while (end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		try {
			// Digits beyond the int range, e.g. "99999999999", throw here and give null.
			return Integer.valueOf(s.substring(start, end));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Pads the text on the left up to the size; a longer text is not truncated.
	 */
	public static String leftPad(String s, int size, char pad) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(Math.max(size, s.length()));
		// E.g. leftPad("7", 3, '0') gives "007", and leftPad("1234", 3, '0') gives "1234".
		for (int i = s.length(); i < size; i++) {
			sb.append(pad);
		}
		return sb.append(s).toString();
	}

	/**
	 * @return the reversed text, or null.
	 */
	public static String reverse(String s) {
		return s == null ? null : new StringBuilder(s).reverse().toString();
	}

	/**
	 * @return true if the text has the form of an e-mail address.
	 */
	public static boolean isValidEmail(String email) {
		return email != null && EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * @return the text in lower case, or null.
	 */
	public static String toLowerCase(String s) {
		// A fixed locale gives the same result everywhere. Under a Turkish default locale "I"
		// would lower to a dotless i.
		return s == null ? null : s.toLowerCase(Locale.ENGLISH);
	}

	/**
	 * @return the amount with the currency symbol and 2 decimals, e.g. $12.30
	 */
	public static String currencyString(float value) {
		return currencyString(value, 2);
	}

	/**
	 * @return the amount with the currency symbol and the given number of decimals.
	 */
	public static String currencyString(float value, int decimalPlace) {
		return CommonPreferences.getCurrencySymbol() + NumberUtils.toString(value, decimalPlace);
	}

	/**
	 * @return the number of occurrences of the character in the text.
	 */
	public static int count(String s, char c) {
		int count = 0;
		if (s != null) {
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == c) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Converts a value to a CSV field. The value is quoted only if it contains a comma, a quote or
	 * a line break; inside the quotes every quote is doubled.
	 * @return the CSV field, or "" for null.
	 */
	public static String toCsv(String value) {
		if (value == null) {
			return "";
		}
		// A carriage return also forces quotes, e.g. a"b gives "a""b" and a,b gives "a,b".
		if (value.indexOf(',') == -1 && value.indexOf('"') == -1 && value.indexOf('\n') == -1
				&& value.indexOf('\r') == -1) {
			return value;
		}
		return new StringBuilder(value.length() + 8).append('"').append(value.replace("\"", "\"\""))
				.append('"').toString();
	}

	/**
	 * Parses one CSV line (which may span several lines inside quotes) into its fields.
	 * Trailing empty fields are kept.
	 * @return the fields, an empty list for "", or null for null.
	 */
	public static List<String> fromCsvLine(String line) {
		if (line == null) {
			return null;
		}
		List<String> fields = new ArrayList<String>();
		// An empty line gives no fields, not one empty field.
		if (line.length() == 0) {
			return fields;
		}
		StringBuilder field = new StringBuilder();
		boolean inQuotes = false;
		// An unclosed quote takes the rest of the text into the last field.
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (inQuotes) {
				if (c == '"') {
					if (i + 1 < line.length() && line.charAt(i + 1) == '"') {
						field.append('"');
						i++;
					} else {
						inQuotes = false;
					}
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				inQuotes = true;
			} else if (c == ',') {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		// The last field is always added, so "a," gives ["a", ""] and "," gives ["", ""].
		fields.add(field.toString());
		return fields;
	}

	/**
	 * Joins the elements' string values with the separator; a null element gives "".
	 */
	public static String join(Collection<?> c, String separator) {
		if (c == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Object o : c) {
			// A null separator joins with nothing in between. Null elements still get separators,
			// e.g. [a, null, b] with "," gives "a,,b".
			if (!first && separator != null) {
				sb.append(separator);
			}
			first = false;
			if (o != null) {
				sb.append(o);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes the text for HTML: &amp; &lt; &gt; &quot; and every non-ASCII character as a numeric
	 * reference, e.g. &#8364; for the euro sign.
	 */
	public static String toHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				if (c > 0x7f) {
					// codePointAt joins a surrogate pair into one reference and i skips the low
					// half, e.g. U+1F600 gives "&#128512;" rather than two references.
					int codePoint = s.codePointAt(i);
					sb.append("&#").append(codePoint).append(';');
					i += Character.charCount(codePoint) - 1;
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes the text for a single-quoted script string: \ becomes \\ and ' becomes \'.
	 */
	public static String escapeQuote(String s) {
		// Backslashes are doubled first. In the other order the backslash added before each quote
		// would be doubled too, e.g. a'b would give a\\'b.
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * Joins the non-blank lines with a line break; null and blank lines are dropped.
	 * @return the joined text, or null if the array is null.
	 */
	public static String joinLines(String... lines) {
		if (lines == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			// Blankness is tested on the trimmed line, but the line is kept untrimmed.
			if (line != null && line.trim().length() > 0) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		}
		return sb.toString();
	}

	/**
	 * Adds the parameter to the URL's query, or replaces its value if the name is already there.
	 * A full URL loses its scheme, host and port, e.g. http://host:8080/dir/path gives
	 * /dir/path?name=value. Nothing is encoded.
	 */
	public static String putParameter(String url, String name, String value) {
		String path = url;
		int schemeIndex = path.indexOf("://");
		if (schemeIndex != -1) {
			int pathIndex = path.indexOf('/', schemeIndex + 3);
			path = pathIndex == -1 ? "/" : path.substring(pathIndex);
		}
		String query = null;
		int queryIndex = path.indexOf('?');
		if (queryIndex != -1) {
			query = path.substring(queryIndex + 1);
			path = path.substring(0, queryIndex);
		}
		StringBuilder sb = new StringBuilder(path).append('?');
		boolean found = false;
		if (isNotEmpty(query)) {
			for (String parameter : query.split("&")) {
				// '&' is added only once something follows the '?'.
				if (sb.charAt(sb.length() - 1) != '?') {
					sb.append('&');
				}
				// Every occurrence of the name is replaced, e.g. a=1&a=2 gives a=v&a=v. A
				// parameter with no '=' is compared by its whole text.
				if (substringBefore(parameter, "=").equals(name)) {
					sb.append(name).append('=').append(value);
					found = true;
				} else {
					sb.append(parameter);
				}
			}
		}
		if (!found) {
			if (sb.charAt(sb.length() - 1) != '?') {
				sb.append('&');
			}
			sb.append(name).append('=').append(value);
		}
		return sb.toString();
	}
}
