/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.data.time;

import java.util.ArrayList;
import java.util.List;

import org.afree.data.xy.XYDataset;

/** Time series as an XYDataset: x is the middle of each period in milliseconds, y its value. */
public class TimeSeriesCollection implements XYDataset {
	private final List<TimeSeries> series = new ArrayList<TimeSeries>();

	public TimeSeriesCollection(TimeSeries series) {
		this.series.add(series);
	}

	@Override
	public int getSeriesCount() {
		return series.size();
	}

	@Override
	public int getItemCount(int series) {
		return this.series.get(series).getItemCount();
	}

	@Override
	public double getXValue(int series, int item) {
		return this.series.get(series).getTimePeriod(item).getMiddleMillisecond();
	}

	@Override
	public double getYValue(int series, int item) {
		return this.series.get(series).getValue(item);
	}
}
