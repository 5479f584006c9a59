/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.data.xy;

/** Series of (x, y) items. */
public interface XYDataset {
	int getSeriesCount();

	int getItemCount(int series);

	double getXValue(int series, int item);

	double getYValue(int series, int item);
}
