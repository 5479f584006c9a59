/*
 * A pair of dates naming a span, with accessors for both ends and an inclusive end date.
 */
package com.ralveto.type;

import com.ralveto.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Date range, start inclusive and end exclusive.
 */
public class DateRange extends Tuple2<Date, Date> {
	public DateRange(Date startInclusive, Date endExclusive) {
		super(startInclusive, endExclusive);
	}
	public Date getStartInclusive() {
		return getItem1();
	}
	public Date getEndExclusive() {
		return getItem2();
	}
	public Date getEndInclusive() {
		// Passes the exclusive end to DateUtils.add with Calendar.DATE and -1, giving the last day
		// inside the range.
		return DateUtils.add(getItem2(), Calendar.DATE, -1);
	}
}
