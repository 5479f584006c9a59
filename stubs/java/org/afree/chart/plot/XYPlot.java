/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.plot;

import java.util.ArrayList;
import java.util.List;

import org.afree.chart.annotations.XYAnnotation;
import org.afree.chart.axis.ValueAxis;
import org.afree.chart.renderer.xy.XYItemRenderer;
import org.afree.data.xy.XYDataset;

/** A plot of (x, y) data with range markers and annotations. */
public class XYPlot extends Plot {
	private final XYDataset dataset;
	private final ValueAxis domainAxis;
	private final ValueAxis rangeAxis;
	private final XYItemRenderer renderer;
	private final List<Marker> rangeMarkers = new ArrayList<Marker>();
	private final List<XYAnnotation> annotations = new ArrayList<XYAnnotation>();
	private boolean domainCrosshairVisible;
	private boolean rangeCrosshairVisible;

	public XYPlot(XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer) {
		this.dataset = dataset;
		this.domainAxis = domainAxis;
		this.rangeAxis = rangeAxis;
		this.renderer = renderer;
	}

	public XYDataset getDataset() {
		return dataset;
	}

	public ValueAxis getDomainAxis() {
		return domainAxis;
	}

	public ValueAxis getRangeAxis() {
		return rangeAxis;
	}

	public XYItemRenderer getRenderer() {
		return renderer;
	}

	public void setDomainCrosshairVisible(boolean flag) {
		this.domainCrosshairVisible = flag;
	}

	public void setRangeCrosshairVisible(boolean flag) {
		this.rangeCrosshairVisible = flag;
	}

	public void addRangeMarker(Marker marker) {
		rangeMarkers.add(marker);
	}

	public List<Marker> getRangeMarkers() {
		return rangeMarkers;
	}

	public void addAnnotation(XYAnnotation annotation) {
		annotations.add(annotation);
	}
}
