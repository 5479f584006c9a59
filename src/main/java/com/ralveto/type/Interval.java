package com.ralveto.type;

import com.ralveto.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public enum Interval {
	Day(Calendar.DATE, 1),
	Week(Calendar.DATE, 7),
	Biweek(Calendar.DATE, 14),
	Month(Calendar.MONTH, 1),
	Bimonth(Calendar.MONTH, 2),
	Quarter(Calendar.MONTH, 3),
	Year(Calendar.YEAR, 1);

	private final int unit;
	private final int quantity;

	private Interval(int unit, int quantity) {
		this.unit = unit;
		this.quantity = quantity;
	}
	public Date next(Date date, int nIntervals) {
		// This is calendar arithmetic, not fixed milliseconds. Biweek with 3 adds 42 days, and
		// Month with 2 adds two calendar months.
		return DateUtils.add(date, unit, quantity * nIntervals);
	}
	public String toString(int nIntervals) {
		// A magnitude of 1 stays singular, so 1 and -1 give "1 Day" and "-1 Day", while 2 gives "2
		// Weeks".
		return nIntervals + " " + name() + ((Math.abs(nIntervals) == 1) ? "" : "s");
	}
}
