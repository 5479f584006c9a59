/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.plot;

/** The area of a chart that shows the data. */
public abstract class Plot {
}
