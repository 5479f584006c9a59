/*
 * Builds one row of a report as typed cells and renders it as CSV, an HTML table row or a
 * brace-delimited object of single-quoted values. Callers chain append calls to add cells in
 * column order. Each render goes through toString(ReportItem), which picks a format from the
 * value's runtime type, its padding and its currency flag. The same row can be rendered more than
 * once, since rendering does not change items.
 */
package com.ralveto.type;

import android.text.format.DateFormat;

import com.ralveto.Constants;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.ObjectUtils;
import com.ralveto.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ReportLine {
	/**
	 * One cell. The meaning of padding depends on the value's type: zero-pad width, number of
	 * decimals, a day-of-week switch, or a header width.
	 */
	private static class ReportItem {
		private final Object value;
		private final Number padding;
		private final boolean isCurrency;

		public ReportItem(Object value, Number padding, boolean isCurrency) {
			this.value = value;
			this.padding = padding;
			this.isCurrency = isCurrency;
		}
	}

	/**
	 * Cells in column order; 16 is only the starting capacity.
	 */
	private final List<ReportItem> items = new ArrayList<ReportItem>(16);

	public ReportLine() {
	}
	public ReportLine(Object value) {
		this();
		append(value);
	}
	public ReportLine append(Object value) {
		// Defaults to no padding and currency on, so a plain Float prints as currency with 2
		// decimals.
		return append(value, null);
	}
	public ReportLine append(Object value, Number padding) {
		return append(value, padding, true);
	}
	public ReportLine append(Object value, Number padding, boolean isCurrency) {
		items.add(new ReportItem(value, padding, isCurrency));
		return this;
	}

	/**
	 * A single String argument picks append(Object), not this method. A null array adds one empty
	 * cell, and an empty array adds nothing.
	 */
	public ReportLine append(String... values) {
		ReportLine line = this;
		if (values == null) {
			line = append((Object) null);
		} else {
			for (String value : values) {
				append(value);
			}
		}
		return line;
	}
	/**
	 * Adds each element as its own cell. A Collection typed as Object goes to append(Object)
	 * instead and becomes one joined cell.
	 */
	public ReportLine append(Iterable<?> iterable) {
		ReportLine line = this;
		if (iterable == null) {
			line = append((Object) null);
		} else {
			for (Object item : iterable) {
				append(item);
			}
		}
		return line;
	}
	public ReportLine append(Iterable<?> iterable, Number padding) {
		ReportLine line = this;
		if (iterable == null) {
			line = append((Object) null);
		} else {
			for (Object item : iterable) {
				// Every element gets the same padding, with currency on.
				append(item, padding);
			}
		}
		return line;
	}
	public ReportLine appendEmpty(int repetition) {
		// Adds nothing when repetition is zero or negative.
		for (int i = 0; i < repetition; i++) {
			append((Object) null);
		}
		return this;
	}
	static String toString(ReportItem item) {
		final Object value = item.value;
		final Number padding = item.padding;
		final String output;
		// Null renders as an empty cell.
		if (value == null) {
			output = "";
		} else if (value instanceof Boolean) {
			// True becomes "Yes"; anything else leaves the cell empty, so false is not shown.
			output = ObjectUtils.isTrue((Boolean) value) ? "Yes" : "";
		} else if (value instanceof Date) {
			// Any non-null padding adds the day of the week after the short date; its numeric
			// value is ignored.
			output = DateFormat.format(Constants.SHORT_DATE_FORMAT, ((Date) value)).toString()
					+ ((padding == null) ? "" : " " + DateFormat.format(Constants.DAY_OF_WEEK_FORMAT, (Date) value));
		} else if (value instanceof Integer || value instanceof MutableInt) {
			// padding is a zero-fill width: 123 with padding 6 gives "000123".
			output = (padding == null) ? value.toString() : StringUtils.leftPad(value.toString(),
					padding.intValue(), '0');
		} else if (value instanceof Float || value instanceof MutableFloat) {
			final Number fValue = (Number) value;

			// Currency uses padding as the decimal count, with 2 by default. Without currency,
			// padding 2 turns 123.4f into "123.40", and no padding gives "123.4". Only Float and
			// MutableFloat use isCurrency here; Double and Long fall through to toString.
			output = item.isCurrency ? StringUtils.currencyString(fValue.floatValue(),
					(padding == null) ? 2 : padding.intValue())
					: (padding == null) ? fValue.toString() : NumberUtils.toString(
							fValue.floatValue(), padding.intValue());
		} else if (value instanceof Collection<?>) {
			// Collection elements are joined with a comma and a space, as one cell.
			output = StringUtils.join((Collection<?>) value, ", ");
		} else {
			output = value.toString();
		}

		return output;
	}
	public String toCsv() {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			// StringUtils.toCsv quotes each cell as needed, so a comma inside a value does not
			// split the column.
			sb.append(StringUtils.toCsv(toString(items.get(i))));
		}

		return sb.toString();
	}
	public String toHtml(boolean isHeader) {
		final StringBuilder sb = new StringBuilder("<tr>");

		for (int i = 0; i < items.size(); i++) {
			final ReportItem item = items.get(i);
			sb.append(isHeader ? "<th" : "<td");
			// Header cells get a class so the column can be sorted as text.
			if (isHeader)
				sb.append(" class='sortable_string'");
			if (isHeader && item.padding != null)
				sb.append(" width='" + String.valueOf(item.padding) + "px'");
			String text = toString(item);
			// Only cells flagged as currency pass through StringUtils.toHtml; others go into the
			// markup as they are.
			if (item.isCurrency) {
				text = StringUtils.toHtml(text);
			}
			sb.append('>').append(text).append(isHeader ? "</th>" : "</td>");
		}

		return sb.append("</tr>").toString();
	}
	public String toJson() {
		final StringBuilder sb = new StringBuilder("{");

		for (int i = 0; i < items.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			// Keys are letters by column index and are not quoted, so cells "x" and "y" give
			// {a:'x',b:'y'}.
			sb.append((char) ('a' + i)).append(":'")
					.append(StringUtils.escapeQuote(toString(items.get(i)))).append('\'');
		}

		return sb.append('}').toString();
	}
}
