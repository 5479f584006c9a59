/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.renderer.xy;

/** Joins the points with lines and may mark each point with a shape. */
public class XYLineAndShapeRenderer implements XYItemRenderer {
	private boolean baseShapesVisible;
	private boolean baseShapesFilled;
	private boolean drawSeriesLineAsPath;

	public void setBaseShapesVisible(boolean flag) {
		this.baseShapesVisible = flag;
	}

	public void setBaseShapesFilled(boolean flag) {
		this.baseShapesFilled = flag;
	}

	public void setDrawSeriesLineAsPath(boolean flag) {
		this.drawSeriesLineAsPath = flag;
	}
}
