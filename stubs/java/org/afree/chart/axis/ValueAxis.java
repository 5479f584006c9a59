/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.axis;

/** An axis showing numeric values. */
public abstract class ValueAxis {
	private TickUnitSource standardTickUnits;

	public void setStandardTickUnits(TickUnitSource source) {
		this.standardTickUnits = source;
	}
}
