/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.renderer.category;

import java.util.HashMap;
import java.util.Map;

import org.afree.graphics.PaintType;

/** Draws each value as a bar, in the paint set for its series (row). */
public class BarRenderer implements CategoryItemRenderer {
	private boolean drawBarOutline;
	private final Map<Integer, PaintType> seriesPaintTypes = new HashMap<Integer, PaintType>();

	public void setDrawBarOutline(boolean draw) {
		this.drawBarOutline = draw;
	}

	/** The paint set for a series, or null if none was set. */
	public PaintType getSeriesPaintType(int series) {
		return seriesPaintTypes.get(series);
	}

	public void setSeriesPaintType(int series, PaintType paintType) {
		seriesPaintTypes.put(series, paintType);
	}
}
