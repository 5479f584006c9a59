/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.data.time;

/** A span of time, placed on the x axis at its middle. */
public abstract class RegularTimePeriod {
	/** The middle of the period, in milliseconds since the epoch. */
	public abstract long getMiddleMillisecond();
}
