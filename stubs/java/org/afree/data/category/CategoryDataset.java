/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.data.category;

/** A table of values: rows are series, columns are categories. */
public interface CategoryDataset {
	int getRowCount();

	int getColumnCount();

	/** The value at a row and column, or null if none was added there. */
	Number getValue(int row, int column);
}
