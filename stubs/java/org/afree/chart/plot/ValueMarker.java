/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.plot;

/** A marker at a single value. */
public class ValueMarker extends Marker {
	private final double value;

	public ValueMarker(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
