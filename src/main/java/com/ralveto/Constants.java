/*
 * App-wide constants plus mutable date and time formats built from the default locale.
 * setDateFormat and setUse24Hour replace the shared format fields and recompute the fields derived
 * from them, so code reading the statics sees the change from then on. The Dialog enum maps
 * ordinal numbers back to dialog kinds.
 */
package com.ralveto;

import com.ralveto.util.ArrayUtils;
import com.ralveto.util.DateUtils;
import com.ralveto.util.StringUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Constants {
	public static final String RECEIPT_DIR = "receipts";
	public static final Date MIN_VALID_DATE = DateUtils.getDate(2000, 1, 1);
	public static final Date MAX_VALID_DATE = DateUtils.getDate(2100, 1, 1);

	public static final String DAY_OF_WEEK_FORMAT = "EEE";
	public static final DateFormat MEDIUM_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.MEDIUM);
	public static DateFormat MEDIUM_TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.MEDIUM);
	/**
	 * Taken from the default locale's short date pattern. DATE_LABEL_FORMAT below is derived from
	 * it, so the two must change together, as setDateFormat does.
	 */
	public static String SHORT_DATE_FORMAT = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
	public static String DATE_LABEL_FORMAT = DateUtils.extractMonthAndDate(SHORT_DATE_FORMAT);
	public static DateFormat SHORT_TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.SHORT);
	public static DateFormat MEDIUM_DATE_SHORT_TIME_FORMAT = new SimpleDateFormat(((SimpleDateFormat) MEDIUM_DATE_FORMAT).toPattern() + ' ' + ((SimpleDateFormat) SHORT_TIME_FORMAT).toPattern());
	public static final NumberFormat NUMBER_FORMAT = NumberFormat.getNumberInstance();

	/**
	 * 날짜 포맷을 설정한다.
	 * @param shortDateFormatParam SimpleDateFormat의 possible literals 참조
	 */
	public static void setDateFormat(String shortDateFormatParam) {
		Constants.SHORT_DATE_FORMAT = shortDateFormatParam;
		// Runs after the assignment above because it reads the new SHORT_DATE_FORMAT.
		Constants.DATE_LABEL_FORMAT = DateUtils.extractMonthAndDate(SHORT_DATE_FORMAT);
	}

	public static void setUse24Hour(boolean use24Hour) {
		// Passing false leaves all existing formats as they are.
		if (use24Hour) {
			Locale locale = Locale.getDefault();
			MEDIUM_TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", locale);
			SHORT_TIME_FORMAT = new SimpleDateFormat("HH:mm", locale);
			MEDIUM_DATE_SHORT_TIME_FORMAT = new SimpleDateFormat(((SimpleDateFormat) MEDIUM_DATE_FORMAT).toPattern() + ' ' + ((SimpleDateFormat) SHORT_TIME_FORMAT).toPattern(), locale);
		}
	}

	public static boolean isUse24Hour() {
		// A pattern containing an am/pm letter counts as 12-hour, so "h:mm a" gives false and
		// "HH:mm" gives true.
		return StringUtils.indexOfAny(((SimpleDateFormat)SHORT_TIME_FORMAT).toPattern(), "aA") == -1;
	}

	public enum Dialog {
		EDIT_VEHICLE,
		EDIT_LOCATION,
		EDIT_CATEGORY,
		EDIT_EXPENSE, EDIT_TAXRATE, EDIT_STATEMILEAGE, PURGE_DATA, DATE, TIME, DATE_RANGE, START_DATE, END_DATE, START_TIME, END_TIME, NUMBER, MAKE_COPY, TEXT, SUB_CATEGORY;

	/**
	 * Looks the constant up by position: EDIT_VEHICLE is 0 and DATE is 7. Reordering or inserting
	 * constants changes what each stored ordinal maps to.
	 */
	public static Dialog valueOf(int ordinal) {
			return ArrayUtils.get(values(), ordinal);
		}

	}
}
