/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.ui;

/** The point of a text that sits on its anchor. */
public enum TextAnchor {
	HALF_ASCENT_LEFT
}
