/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.chart.plot;

import org.afree.chart.axis.ValueAxis;
import org.afree.chart.renderer.category.CategoryItemRenderer;
import org.afree.data.category.CategoryDataset;

/** A plot of values by category. */
public class CategoryPlot extends Plot {
	private final CategoryDataset dataset;
	private final ValueAxis rangeAxis;
	private final CategoryItemRenderer renderer;

	public CategoryPlot(CategoryDataset dataset, ValueAxis rangeAxis, CategoryItemRenderer renderer) {
		this.dataset = dataset;
		this.rangeAxis = rangeAxis;
		this.renderer = renderer;
	}

	public CategoryDataset getDataset() {
		return dataset;
	}

	public ValueAxis getRangeAxis() {
		return rangeAxis;
	}

	public CategoryItemRenderer getRenderer() {
		return renderer;
	}
}
