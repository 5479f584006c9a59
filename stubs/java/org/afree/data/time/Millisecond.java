/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.data.time;

import java.util.Date;

/** The one-millisecond period at a given time. */
public class Millisecond extends RegularTimePeriod {
	private final long time;

	public Millisecond(Date time) {
		this.time = time.getTime();
	}

	@Override
	public long getMiddleMillisecond() {
		return time;
	}
}
