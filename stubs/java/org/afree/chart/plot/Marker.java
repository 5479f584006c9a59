/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.plot;

import org.afree.graphics.PaintType;
import org.afree.ui.LengthAdjustmentType;

/** A line drawn across a plot to mark a value. */
public abstract class Marker {
	private LengthAdjustmentType labelOffsetType;
	private PaintType paintType;
	private float stroke;

	public void setLabelOffsetType(LengthAdjustmentType adj) {
		this.labelOffsetType = adj;
	}

	public PaintType getPaintType() {
		return paintType;
	}

	public void setPaintType(PaintType paintType) {
		this.paintType = paintType;
	}

	/** The line width. */
	public float getStroke() {
		return stroke;
	}

	public void setStroke(float stroke) {
		this.stroke = stroke;
	}
}
