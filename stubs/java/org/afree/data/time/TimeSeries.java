/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.data.time;

import java.util.ArrayList;
import java.util.List;

/** Values by time period, kept in time order whatever the order they are added in. */
@SuppressWarnings("rawtypes")
public class TimeSeries {
	private final Comparable key;
	private final List<RegularTimePeriod> periods = new ArrayList<RegularTimePeriod>();
	private final List<Double> values = new ArrayList<Double>();

	public TimeSeries(Comparable key) {
		this.key = key;
	}

	public void add(RegularTimePeriod period, double value) {
		int i = periods.size();
		while (i > 0 && periods.get(i - 1).getMiddleMillisecond() > period.getMiddleMillisecond())
			--i;
		periods.add(i, period);
		values.add(i, value);
	}

	public int getItemCount() {
		return periods.size();
	}

	public RegularTimePeriod getTimePeriod(int index) {
		return periods.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
