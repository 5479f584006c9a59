package com.ralveto.util;

import com.ralveto.Constants;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Utility methods for numbers.
 */
public class NumberUtils {
	
	/**
	 * Decimal point, the separator of the number in integer part and fraction part.
	 * Common symbol are "." or ",", depends on the locale.
	 */
	public static final char DECIMAL_SEPARATOR = ((DecimalFormat)Constants.NUMBER_FORMAT).getDecimalFormatSymbols().getDecimalSeparator();

	/**
	 * @return 0 if the divisor is 0, otherwise the result of divide.
	 */
	public static float divide(float dividend, float by) {
		// A zero divisor, including -0.0, gives 0 instead of Infinity or NaN. A NaN divisor still
		// yields NaN.
		return by != 0 ? dividend / by : 0f;
	}

	/**
	 * @return 0 if the divisor is 0, otherwise the result of divide.
	 */
	public static float divide(int dividend, int by) {
		// The cast comes before dividing, so 7 / 2 gives 3.5, not 3. The zero check also avoids
		// the ArithmeticException that integer division by 0 would throw.
		return by == 0 ? 0f : (float)dividend / by;
	}

	/**
	 * Get the fraction digits of a decimal number. For example,
	 * if the argument is 123.45678, and the decimalPowerOfTen is 2, then the result is 46.
	 * @param value the decimal number.
	 * @param decimalPowerOfTen is 2 means getting 2 digits in fractional part. Must be non negative value.
	 * @return the digits in fractional part, rounded. Never be negative value. A fraction that rounds up to a
	 * whole, such as .999 to two digits, gives 0.
	 */
	public static long decimalFraction(double value, long decimalPowerOfTen) {
		// The long cast truncates toward zero, so for -1.25 the integer part is -1 and the
		// fraction is -0.25. The sign is dropped at the end.
		double integerPart = (long)value;
		double decimalPart = value - integerPart;
		long powerOfTen = 1;
		// This computes 10 to the power decimalPowerOfTen. Above 18 digits the long wraps around.
		for (int i = 0; i < decimalPowerOfTen; i++) {
			powerOfTen *= 10;
		}
		// Example: 123.45678 with 2 digits gives 0.45678 * 100 = 45.678, which rounds to 46, and
		// 46 % 100 = 46. The modulo turns a round-up to 100 into 0.
		return Math.abs(Math.round(powerOfTen * decimalPart)) % powerOfTen;
	}

	/**
	 * Converts to a <code>double</code>, handling null, empty and invalid characters.
	 * @param defaultValue the default value
	 * @return the value as a <code>double</code>, or default if the conversion failed
	 */
	public static double toDouble(CharSequence value, double defaultValue) {
		if (value != null) {
			try {
				// Plain Java syntax with a '.' separator is tried first, and the locale format
				// only on failure, so "1.5" reads the same in every locale. An empty string fails
				// both and keeps the default.
				defaultValue = Double.parseDouble(value.toString());
			} catch (NumberFormatException nfe) {
				try {
					// NumberFormat.parse reads only a leading number, so "12abc" gives 12 here.
					defaultValue = Constants.NUMBER_FORMAT.parse(value.toString()).doubleValue();
				} catch (ParseException pe) {
				}
			}
		}
		return defaultValue;
	}
	
	/**
	 * Converts to a <code>float</code>, handling null, empty and invalid characters.
	 * @param defaultValue the default value
	 * @return the value as a <code>float</code>, or default if the conversion failed
	 */
	public static float toFloat(CharSequence value, float defaultValue) {
		if (value != null) {
			try {
				defaultValue = Float.parseFloat(value.toString());
			} catch (NumberFormatException nfe) {
				try {
					defaultValue = Constants.NUMBER_FORMAT.parse(value.toString()).floatValue();
				} catch (ParseException pe) {
				}
			}
		}
		return defaultValue;
	}
	
	/**
	 * Converts to a <code>int</code>, handling null, empty and invalid characters.
	 * @param defaultValue the default value
	 * @return the value as a <code>int</code>, or default if the conversion failed
	 */
	public static int toInt(CharSequence value, int defaultValue) {
		if (value != null) {
			try {
				// There is no locale fallback here: "1,000" or "1.5" returns the default, and
				// surrounding spaces are not trimmed.
				defaultValue = Integer.parseInt(value.toString());
			} catch (NumberFormatException nfe) {
			}
		}
		return defaultValue;
	}
	
	/**
	 * Converts to a <code>long</code>, handling null, empty and invalid characters.
	 * @param defaultValue the default value
	 * @return the value as a <code>long</code>, or default if the conversion failed
	 */
	public static long toLong(CharSequence value, long defaultValue) {
		if (value != null) {
			try {
				defaultValue = Long.parseLong(value.toString());
			} catch (NumberFormatException nfe) {
			}
		}
		return defaultValue;
	}
	
	/**
	 * Converts to a {@link Integer}, handling null and invalid characters.
	 * @return the value as a {@link Integer}, or null if the conversion failed
	 */
	public static Integer toInteger(CharSequence value) {
		Integer result = null;
		if (value != null) {
			try {
				result = Integer.valueOf(value.toString());
			} catch (NumberFormatException nfe) {
			}
		}
		return result;
	}
	
	/**
	 * Converts to a {@link Long}, handling null and invalid characters.
	 * @return the value as a {@link Long}, or null if the conversion failed
	 */
	public static Long toLong(CharSequence value) {
		Long result = null;
		if (value != null) {
			try {
				result = Long.valueOf(value.toString());
			} catch (NumberFormatException nfe) {
			}
		}
		return result;
	}
	
	/**
	 * Converts to a {@link Float}, handling null and invalid characters.
	 * @return the value as a {@link Float}, or null if the conversion failed
	 */
	public static Float toFloat(CharSequence value) {
		Float result = null;
		if (value != null) {
			try {
				// Unlike toFloat(CharSequence, float), there is no locale fallback, so "1,5" gives
				// null.
				result = Float.valueOf(value.toString());
			} catch (NumberFormatException nfe) {
			}
		}
		return result;
	}
	
	/**
	 * Get a float with integer and decimal parts.
	 * @param integer the integer value of float.
	 * @param decimal the decimal part.
	 * @param decimalPowerOfTen the number of digits of the decimal part.
	 * @return the float = integer + decimal / pow(10, decimalPowerOfTen)
	 */
	public static float toFloat(int integer, int decimal, int decimalPowerOfTen) {
		long powerOfTen = 1;
		for (int i = 0; i < decimalPowerOfTen; i++) {
			powerOfTen *= 10;
		}
		
		// decimal counts units of the last digit, so toFloat(12, 5, 2) is 12.05. The fraction is
		// always added, so toFloat(-12, 5, 2) is -11.95.
		return integer + decimal * 1f / powerOfTen;
	}

	/**
	 * @param number
	 * @return number in format as plain text.
	 */
	public static String toString(Number number) {
		// Null stays null, unlike ObjectUtils.toString, which returns an empty string.
		return number == null ? null : number.toString();
	}
	
	/**
	 * @param number
	 * @param zeroPaddingTo number of digits, e.g. 00007
	 * @return convert the number to string, and padding 0 to left.
	 */
	public static String toString(int number, int zeroPaddingTo) {
		return StringUtils.leftPad(String.valueOf(number), zeroPaddingTo, '0');
	}
	
	/**
	 * Format a number with specify decimal place. For example:
	 * <li>toString(12.34567, 1) -> 12.3
	 * <li>toString(12.34567, 2) -> 12.35
	 * @param number
	 * @param decimalPlace the decimal place of number
	 * @return number in format as decimalPlace places .
	 */
	public static String toString(double number, int decimalPlace) {
		// A copy, so the shared format keeps its own digits and threads don't race on it.
		NumberFormat numberFormat = (NumberFormat) Constants.NUMBER_FORMAT.clone();
		// Minimum and maximum are both set, so the number of places is fixed: toString(12.3, 2)
		// gives 12.30.
		numberFormat.setMinimumFractionDigits(decimalPlace);
		numberFormat.setMaximumFractionDigits(decimalPlace);
		return numberFormat.format(number);
	}
	
	/**
	 * Test if this number is even.
	 * @param number tested number, e.g. 0, -24, 2064.
	 * @return true if this number is even, false otherwise.
	 */
	public static boolean isEven(long number) {
		return number % 2 == 0;
	}
	
	/**
	 * Test if this number is odd.
	 * @param number tested number, e.g. 3, -21, 2009.
	 * @return true if this number is odd, false otherwise.
	 */
	public static boolean isOdd(long number) {
		// A negative odd number has remainder -1, so the test is != 0 rather than == 1.
		return number % 2 != 0;
	}

	/**
	 * Test if this number is higher than 0.
	 * @param number the number to be tested.
	 * @return true if this number is higher than 0, false otherwise, i.e. 0, negative or null.
	 */
	public static boolean isPositive(Number number) {
		return number != null && number.doubleValue() > 0;
	}
	
	/**
	 * Compares two double values. See the documentation for {@link java.lang.Double}
	 * for an explanation of this function's behavior with
	 * <code>NaN</code> and infinite values.
	 */
	public static int compare(double f1, double f2) {
		if (f1 < f2) {
			return -1;
		} else if (f1 > f2) {
			return 1;
		} else {
// Equal or unordered (NaN) values are ordered by their bit patterns, e.g. -0.0 before 0.0.
			long bits1 = Double.doubleToLongBits(f1);
			long bits2 = Double.doubleToLongBits(f2);
			// doubleToLongBits maps every NaN to one pattern, so NaN equals NaN. Having the
			// largest bits, it sorts after positive infinity.
			if (bits1 == bits2) {
				return 0;	
			} else if (bits1 < bits2) {
				return -1;
			} else {
				return 1;
			}
		}
	}
	
	/**
	 * Compares two float values. See the documentation for {@link java.lang.Float}
	 * for an explanation of this function's behavior with
	 * <code>NaN</code> and infinite values.
	 */
	public static int compare(float f1, float f2) {
		if (f1 < f2) {
			return -1;
		} else if (f1 > f2) {
			return 1;
		} else {
// Equal or unordered (NaN) values are ordered by their bit patterns, e.g. -0.0 before 0.0.
			int bits1 = Float.floatToIntBits(f1);
			int bits2 = Float.floatToIntBits(f2);
			// floatToIntBits likewise makes all NaN values equal and sorts them last.
			if (bits1 == bits2) {
				return 0;	
			} else if (bits1 < bits2) {
				return -1;
			} else {
				return 1;
			}
		}
	}
	
	/**
	 * Compares two double values, treating 0 as empty and
	 * sorting it after all other values.
	 */
	public static int compareZeroAtTheEnd(double n1, double n2) {
		// -0.0 == 0 is true, so negative zero also goes to the end. NaN is not 0, so it sorts
		// after other non-zero values but before the zeros.
		if (n1 == 0 && n2 == 0) {
			return 0;
		} else if (n1 == 0) {
			return 1;
		} else if (n2 == 0) {
			return -1;
		} else {
			return compare(n1, n2);
		}
	}
	
	/**
	 * Scramble a non negative number into a string.
	 * @return the scrambled string, or null if the number is negative.
	 */
	public static String scramble(long number) {
		// Negative numbers have no scrambled form.
		if (number < 0) {
			return null;
		}
// Convert to a reversed base 36 string
		String numberString = Long.toString(number, Character.MAX_RADIX);
		numberString = StringUtils.reverse(numberString);
// Put the first 3 characters of its MD5 hash at the start, middle and end.
		String hash = DigestUtils.hash(numberString, "MD5");
		// Example: 100 is "2s" in base 36, reversed "s2". With hash characters h0 h1 h2 the result
		// is h0 s h1 2 h2. The output is always 3 characters longer than the digits, and an odd
		// digit count puts the extra digit after the middle hash character.
		return hash.charAt(0) + numberString.substring(0, numberString.length()/2) 
				+ hash.charAt(1) + numberString.substring(numberString.length()/2, numberString.length())
				+ hash.charAt(2);
	}
	/**
	 * Unscramble a string created by {@link #scramble(long)} to the original long number. 
	 * @return the original number, or 0 if the string is not valid.
	 */
	public static long unscramble(String encrypted) {
		long number = 0L;
		// The string needs at least one digit plus the three hash characters; scramble(0) has
		// exactly four.
		if (encrypted != null && encrypted.length()>=4) {
// Remove the 3 hash characters to get the reversed base 36 string.
			int middleDigitPosition = (encrypted.length() + 1) / 2;
			String numStr = encrypted.substring(1, middleDigitPosition - 1) + encrypted.substring(middleDigitPosition, encrypted.length() - 1);
			String hashedHash = "" + encrypted.charAt(0) + encrypted.charAt(middleDigitPosition - 1) + encrypted.charAt(encrypted.length() - 1);
// Validate the hash characters.
			String prealteredHash = DigestUtils.hash(numStr, "MD5");
			// A string whose hash characters don't match its digits returns 0, the same result as
			// unscrambling scramble(0).
			if (prealteredHash.startsWith(hashedHash)) {
				numStr = StringUtils.reverse(numStr);
				try {
					// Digits beyond the long range throw, leaving 0.
					number = Long.valueOf(numStr, Character.MAX_RADIX);
				} catch (NumberFormatException ex) {
				}
			}
		}
		return number;
	}
}
