/*
 * A stand-in for AFreeChart (org.afree), written for this project. It holds only what
 * ChartsListAdapter calls, plus the getters com.ralveto.widget.ChartView reads to draw the chart.
 */
package org.afree.data.category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Rows and columns in the order their keys were first added; a value added again under the same keys replaces the old one. */
@SuppressWarnings("rawtypes")
public class DefaultCategoryDataset implements CategoryDataset {
	private final List<Comparable> rowKeys = new ArrayList<Comparable>();
	private final List<Comparable> columnKeys = new ArrayList<Comparable>();
	private final Map<Comparable, Map<Comparable, Number>> values = new HashMap<Comparable, Map<Comparable, Number>>();

	public void addValue(double value, Comparable rowKey, Comparable columnKey) {
		if (!rowKeys.contains(rowKey)) {
			rowKeys.add(rowKey);
			values.put(rowKey, new HashMap<Comparable, Number>());
		}
		if (!columnKeys.contains(columnKey))
			columnKeys.add(columnKey);
		values.get(rowKey).put(columnKey, value);
	}

	@Override
	public int getRowCount() {
		return rowKeys.size();
	}

	@Override
	public int getColumnCount() {
		return columnKeys.size();
	}

	@Override
	public Number getValue(int row, int column) {
		return values.get(rowKeys.get(row)).get(columnKeys.get(column));
	}
}
