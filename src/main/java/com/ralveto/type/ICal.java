/*
 * Shared text pieces for types that export themselves as iCalendar data. HEADER and FOOTER hold
 * the calendar's opening and closing lines. ICalUtils turns dates into UTC timestamps and escapes
 * free text for property values.
 */
package com.ralveto.type;

import com.ralveto.util.ObjectUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public interface ICal {
	String HEADER = "BEGIN:VCALENDAR\n"
			+ "VERSION:2.0\n"
			+ "PRODID:-//Example Corp//drivelog.example//EN\n";
	String FOOTER = "END:VCALENDAR\n";

	String toICal();

	class ICalUtils {
		/**
		 * Pattern ends with a literal Z, so the time zone must be UTC, which the static block
		 * sets.
		 */
		private static final DateFormat timeFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'",
				Locale.US);
		static {
			timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		public static String formatDateTime(Date date) {
			// Null dates become an empty string instead of throwing.
			return (date == null) ? "" : timeFormat.format(date);
		}
		public static String escape(Object obj) {
			String text = ObjectUtils.toString(obj);
			// Each character is handled on its own, so backslashes that are added are never
			// escaped twice.
			StringBuilder sb = new StringBuilder();
			// escape the text for iCalendar text values
			for (char c : text.toCharArray()) {
				switch (c) {
				case ',':
					sb.append("\\,");
					break;
				case ';':
					sb.append("\\;");
					break;
				case '\\':
					sb.append("\\\\");
					break;
				case '\r':
				// CR and LF each become a two-character \n, so "a;b\r\n" becomes "a\;b\n\n".
				case '\n':
					sb.append("\\n");
					break;
				default:
					sb.append(c);
				}
			}
			return sb.toString();
		}
	}
}
