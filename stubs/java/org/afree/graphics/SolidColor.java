/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.graphics;

/** Paint in one android.graphics.Color value. */
public class SolidColor extends PaintType {
	private final int color;

	public SolidColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
