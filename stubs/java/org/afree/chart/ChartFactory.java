/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart;

import org.afree.chart.axis.DateAxis;
import org.afree.chart.axis.NumberAxis;
import org.afree.chart.plot.CategoryPlot;
import org.afree.chart.plot.PlotOrientation;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.afree.data.category.CategoryDataset;
import org.afree.data.xy.XYDataset;

/**
 * Builds the two chart kinds ChartsListAdapter draws. The axis labels, the orientation and the
 * legend, tooltip and URL flags are not kept: the caller passes no labels and no legend, and the
 * bars are always drawn upright.
 */
public class ChartFactory {

	/** An XYPlot with a DateAxis domain axis, a NumberAxis range axis and a line-and-shape renderer. */
	public static AFreeChart createTimeSeriesChart(String title, String timeAxisLabel, String valueAxisLabel,
			XYDataset dataset, boolean legend, boolean tooltips, boolean urls) {
		XYPlot plot = new XYPlot(dataset, new DateAxis(), new NumberAxis(), new XYLineAndShapeRenderer());
		return new AFreeChart(title, plot);
	}

	/** A CategoryPlot with a NumberAxis range axis and a BarRenderer. */
	public static AFreeChart createBarChart(String title, String categoryAxisLabel, String valueAxisLabel,
			CategoryDataset dataset, PlotOrientation orientation, boolean legend, boolean tooltips, boolean urls) {
		CategoryPlot plot = new CategoryPlot(dataset, new NumberAxis(), new BarRenderer());
		return new AFreeChart(title, plot);
	}
}
