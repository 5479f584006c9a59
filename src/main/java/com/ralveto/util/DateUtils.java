package com.ralveto.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Utility methods for Date.
 */
public class DateUtils {

	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/**
	 * @param month 1-based month, e.g. 1 for January.
	 * @return the local midnight of that day.
	 */
	public static Date getDate(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear() resets the current time that getInstance filled in, so the result is exactly
		// midnight with 0 milliseconds.
		cal.clear();
		// Calendar months are 0-based, e.g. month 1 becomes Calendar.JANUARY (0).
		cal.set(year, month - 1, day);
		return cal.getTime();
	}

	/**
	 * Removes the year and the separator next to it from a date pattern, e.g.
	 * "M/d/yy" gives "M/d", "dd.MM.yyyy" gives "dd.MM" and "yyyy-MM-dd" gives "MM-dd".
	 */
	public static String extractMonthAndDate(String datePattern) {
		if (datePattern == null) {
			return null;
		}
		// Only the first run of 'y' is removed.
		int start = datePattern.indexOf('y');
		if (start == -1) {
			return datePattern;
		}
		int end = start;
		while (end < datePattern.length() && datePattern.charAt(end) == 'y') {
			end++;
		}
		// E.g. in "yyyy-MM-dd" the run ends at 4 and the '-' moves end to 5, leaving "MM-dd"; in
		// "M/d/yy" start moves back from 4 to 3, leaving "M/d".
		if (start == 0) {
			// Leading year: drop the separator after it.
			while (end < datePattern.length() && isSeparator(datePattern.charAt(end))) {
				end++;
			}
		} else {
			// Otherwise drop the separator before it.
			while (start > 0 && isSeparator(datePattern.charAt(start - 1))) {
				start--;
			}
		}
		return datePattern.substring(0, start) + datePattern.substring(end);
	}

	private static boolean isSeparator(char c) {
		// A quote starts or ends a quoted literal in the pattern, so it is never dropped as a
		// separator.
		return !Character.isLetter(c) && c != '\'';
	}

	/**
	 * @return the parsed date, or null if the text is null, empty or cannot be parsed.
	 */
	public static Date getDate(DateFormat format, CharSequence text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return format.parse(text.toString());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * @return the parsed date as a Calendar, or null if the text is null, empty or cannot be
	 * parsed.
	 */
	public static Calendar getCalendar(DateFormat format, CharSequence text) {
		Date date = getDate(format, text);
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * @param calendarField a Calendar field, e.g. Calendar.DATE.
	 * @return a new date with the amount added to the field.
	 */
	public static Date add(Date date, int calendarField, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(calendarField, amount);
		return cal.getTime();
	}

	/**
	 * @return the number of calendar days from the earlier date to the later one, counted
	 * between their local midnights; positive when the first date is later.
	 */
	public static int daysDiff(Date later, Date earlier) {
		// Both dates go to local midnight first, so the hour is ignored, e.g. 23:00 on one day and
		// 01:00 two days later give 2.
		long diff = truncate(later).getTimeInMillis() - truncate(earlier).getTimeInMillis();
		// Rounding absorbs the 23 and 25 hour days of daylight saving changes.
		return (int) Math.round((double) diff / MILLIS_PER_DAY);
	}

	private static Calendar truncate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * @return the later of the two dates, or the other one if either is null.
	 */
	public static Date max(Date a, Date b) {
		if (a == null) {
			return b;
		} else if (b == null) {
			return a;
		} else {
			// Equal dates return b.
			return a.after(b) ? a : b;
		}
	}
}
