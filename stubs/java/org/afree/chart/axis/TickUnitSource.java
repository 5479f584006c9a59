/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.axis;

/** The tick sizes an axis may choose from. */
public interface TickUnitSource {
}
