/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.axis;

/** A value axis for plain numbers. */
public class NumberAxis extends ValueAxis {

	/** Tick units that are whole numbers. */
	public static TickUnitSource createIntegerTickUnits() {
		return new TickUnitSource() {};
	}
}
