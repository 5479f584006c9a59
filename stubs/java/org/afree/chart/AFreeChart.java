/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart;

import org.afree.chart.plot.Plot;
import org.afree.graphics.PaintType;

/** A chart: a title and one plot. */
public class AFreeChart {
	private final String title;
	private final Plot plot;
	private PaintType backgroundPaintType;

	public AFreeChart(String title, Plot plot) {
		this.title = title;
		this.plot = plot;
	}

	public String getTitle() {
		return title;
	}

	public Plot getPlot() {
		return plot;
	}

	public PaintType getBackgroundPaintType() {
		return backgroundPaintType;
	}

	public void setBackgroundPaintType(PaintType paintType) {
		this.backgroundPaintType = paintType;
	}
}
