package com.ralveto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.afree.chart.AFreeChart;
import org.afree.chart.plot.CategoryPlot;
import org.afree.chart.plot.Marker;
import org.afree.chart.plot.ValueMarker;
import org.afree.chart.plot.XYPlot;
import org.afree.chart.renderer.category.BarRenderer;
import org.afree.data.category.CategoryDataset;
import org.afree.data.xy.XYDataset;
import org.afree.graphics.PaintType;
import org.afree.graphics.SolidColor;

/**
 * Shows an AFreeChart in a plain way: the background, a frame, the title above it, and inside the
 * frame the series as lines (time series) or bars (category values), with the range markers as
 * horizontal lines. There are no axes, ticks or labels.
 */
public class ChartView extends View {
	/** Colour of the series lines, which the chart does not set. */
	private static final int LINE_COLOR = Color.BLUE;
	/** Colour of bars whose series has no colour set. */
	private static final int BAR_COLOR = Color.GRAY;

	private AFreeChart chart;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChart(AFreeChart chart) {
		this.chart = chart;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a chart nothing is drawn, not even the background.
		if (chart == null)
			return;

		float density = getResources().getDisplayMetrics().density;
		float width = getWidth();
		float height = getHeight();
		// A background that is not a SolidColor falls back to white.
		canvas.drawColor(colorOf(chart.getBackgroundPaintType(), Color.WHITE));

		// Title centred at the top.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextSize(14 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		// One line is reserved for the title even when it is null, so the frame always starts at
		// the same height.
		float titleHeight = paint.getFontSpacing();
		if (chart.getTitle() != null)
			canvas.drawText(chart.getTitle(), width / 2, titleHeight - paint.descent(), paint);

		// The frame of the plot area, below the title.
		float margin = 4 * density;
		float left = margin;
		float top = titleHeight + margin;
		float right = width - margin;
		float bottom = height - margin;
		// When the view is too small for a frame, only the background and the title are drawn.
		if (right <= left || bottom <= top)
			return;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(left, top, right, bottom, paint);

		if (chart.getPlot() instanceof XYPlot)
			drawXYPlot(canvas, (XYPlot) chart.getPlot(), left, top, right, bottom, density);
		else if (chart.getPlot() instanceof CategoryPlot)
			drawCategoryPlot(canvas, (CategoryPlot) chart.getPlot(), left, top, right, bottom);
	}

	/** Lines through the points, a dot on each point, and the value markers across the frame. */
	private void drawXYPlot(Canvas canvas, XYPlot plot, float left, float top, float right, float bottom, float density) {
		XYDataset dataset = plot.getDataset();
		// The bounds start inverted so the first value sets both ends; minY stays above maxY only
		// when no value was seen.
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); ++s) {
			for (int i = 0; i < dataset.getItemCount(s); ++i) {
				minX = Math.min(minX, dataset.getXValue(s, i));
				maxX = Math.max(maxX, dataset.getXValue(s, i));
				minY = Math.min(minY, dataset.getYValue(s, i));
				maxY = Math.max(maxY, dataset.getYValue(s, i));
			}
		}
		// Markers widen the y range so their lines always fall inside the frame.
		for (Marker marker : plot.getRangeMarkers()) {
			if (marker instanceof ValueMarker) {
				minY = Math.min(minY, ((ValueMarker) marker).getValue());
				maxY = Math.max(maxY, ((ValueMarker) marker).getValue());
			}
		}
		if (minY > maxY)
			return; // no points and no markers

		// A single x or y value sits in the middle of the frame.
		if (minX == maxX) {
			minX -= 1;
			maxX += 1;
		}
		if (minY == maxY) {
			minY -= 1;
			maxY += 1;
		}
		// A tenth of the height free above and below the data.
		double padY = (maxY - minY) / 10;
		// Example: data 20..30 gives padY 1 and a range of 19..31.
		minY -= padY;
		maxY += padY;

		paint.setColor(LINE_COLOR);
		paint.setStrokeWidth(2 * density);
		for (int s = 0; s < dataset.getSeriesCount(); ++s) {
			// The last point is reset for each series, so the lines of two series are never
			// joined.
			float lastX = 0, lastY = 0;
			for (int i = 0; i < dataset.getItemCount(s); ++i) {
				float x = scale(dataset.getXValue(s, i), minX, maxX, left, right);
				// Bottom and top are swapped because screen y grows downward.
				float y = scale(dataset.getYValue(s, i), minY, maxY, bottom, top);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(x, y, 2 * density, paint);
				paint.setStyle(Paint.Style.STROKE);
				if (i > 0)
					canvas.drawLine(lastX, lastY, x, y, paint);
				lastX = x;
				lastY = y;
			}
		}

		paint.setStyle(Paint.Style.STROKE);
		for (Marker marker : plot.getRangeMarkers()) {
			if (marker instanceof ValueMarker) {
				float y = scale(((ValueMarker) marker).getValue(), minY, maxY, bottom, top);
				paint.setColor(colorOf(marker.getPaintType(), Color.BLACK));
				// The marker stroke is scaled by density like the other sizes.
				paint.setStrokeWidth(marker.getStroke() * density);
				canvas.drawLine(left, y, right, y, paint);
			}
		}
	}

	/** One slot a column; in it one bar a row, from zero up to the value, in the row's colour. */
	private void drawCategoryPlot(Canvas canvas, CategoryPlot plot, float left, float top, float right, float bottom) {
		CategoryDataset dataset = plot.getDataset();
		int rows = dataset.getRowCount();
		int columns = dataset.getColumnCount();
		if (rows == 0 || columns == 0)
			return;

		// Starting at 0 keeps zero inside the range, so every bar rises from the frame bottom.
		double max = 0;
		for (int r = 0; r < rows; ++r) {
			for (int c = 0; c < columns; ++c) {
				Number value = dataset.getValue(r, c);
				if (value != null)
					max = Math.max(max, value.doubleValue());
			}
		}
		// No values, or only zeros, would make scale divide by zero.
		if (max == 0)
			max = 1;
		// A tenth of the height free above the highest bar.
		max += max / 10;

		paint.setStyle(Paint.Style.FILL);
		float slot = (right - left) / columns;
		// The bars of a slot share 80% of it, leaving 10% free on each side; a slot of 100 with 2
		// rows gives bars 40 wide at 10 and 50.
		float barWidth = slot * 0.8f / rows;
		for (int r = 0; r < rows; ++r) {
			PaintType paintType = plot.getRenderer() instanceof BarRenderer
					? ((BarRenderer) plot.getRenderer()).getSeriesPaintType(r) : null;
			paint.setColor(colorOf(paintType, BAR_COLOR));
			for (int c = 0; c < columns; ++c) {
				Number value = dataset.getValue(r, c);
				if (value == null)
					continue;
				float barLeft = left + c * slot + slot * 0.1f + r * barWidth;
				float barTop = scale(value.doubleValue(), 0, max, bottom, top);
				canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, paint);
			}
		}
	}

	/** Maps a value in [min, max] linearly onto [from, to]. */
	private static float scale(double value, double min, double max, float from, float to) {
		// Callers must keep max != min. Example: scale(5, 0, 10, 100, 0) = 50.
		return (float) (from + (value - min) / (max - min) * (to - from));
	}

	private static int colorOf(PaintType paintType, int defaultColor) {
		// Only solid colours are read; any other paint type gets the default.
		return paintType instanceof SolidColor ? ((SolidColor) paintType).getColor() : defaultColor;
	}
}
