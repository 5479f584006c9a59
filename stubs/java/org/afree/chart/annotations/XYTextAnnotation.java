/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.annotations;

import org.afree.graphics.geom.Font;
import org.afree.ui.TextAnchor;

/** A text drawn at a data point (x, y). */
public class XYTextAnnotation implements XYAnnotation {
	private final String text;
	private final double x;
	private final double y;
	private Font font;
	private TextAnchor textAnchor;

	public XYTextAnnotation(String text, double x, double y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setTextAnchor(TextAnchor anchor) {
		this.textAnchor = anchor;
	}
}
