/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.axis;

import java.text.DateFormat;

/** A value axis whose values are milliseconds since the epoch, labelled as dates. */
public class DateAxis extends ValueAxis {
	private DateFormat dateFormatOverride;

	public void setDateFormatOverride(DateFormat formatter) {
		this.dateFormatOverride = formatter;
	}
}
