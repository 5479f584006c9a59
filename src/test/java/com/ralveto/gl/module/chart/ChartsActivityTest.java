package com.ralveto.gl.module.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveto.gl.Fixtures;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Vehicle;

import java.util.Date;
import java.util.List;

import org.afree.chart.AFreeChart;
import org.afree.chart.plot.ValueMarker;
import org.afree.chart.plot.XYPlot;
import org.afree.data.xy.XYDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChartsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final long now = System.currentTimeMillis();

	/** The cached settings as on a fresh install (English units, $): other test classes change them. */
	@Before
	public void setUp() {
		Preferences.refresh(context);
	}

	private void gas(Vehicle vehicle, int daysAgo, int odometer, float totalCost, float unitPrice) {
		// Every purchase here is a full fill-up.
		Fixtures.gas(context, vehicle, new Date(now - daysAgo * 86400000L), odometer, unitPrice, totalCost, true);
	}

	/** The chart the adapter gave the ChartView with that id. */
	private static AFreeChart chart(View row, int id) {
		// Reads ChartView's private field by reflection; renaming the field breaks this test.
		return ReflectionHelpers.getField(row.findViewById(id), "chart");
	}

	// J23: the Charts tab (default period 1 month) gives each ChartView of the vehicle's row a chart,
	// with the MPG and price series and their average markers.
	@Test
	public void chartsForOneMonth() {
		Vehicle camry = Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		gas(camry, 20, 1000, 40, 4f);
		// 300 mi on 36 / 3.6 = 10 gal.
		gas(camry, 10, 1300, 36, 3.6f); // 30 MPG
		// 250 mi on 50 / 5 = 10 gal.
		gas(camry, 2, 1550, 50, 5f); // 25 MPG
		ChartsActivity activity = Robolectric.buildActivity(ChartsActivity.class,
				new Intent().setClass(context, ChartsActivity.class)).setup().get();
		ListView list = activity.getListView();
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("2012 Toyota Camry", ((TextView) row.findViewById(R.id.txt_vehicle)).getText().toString());
		for (int id : new int[] {R.id.chart_mpg, R.id.chart_fuel_price, R.id.chart_fuel_cost, R.id.chart_cost_per_mile,
				R.id.chart_mile_per_dollar, R.id.chart_mileage, R.id.chart_co2}) {
			assertTrue(chart(row, id) != null);
		}

		AFreeChart mpg = chart(row, R.id.chart_mpg);
		assertEquals("MPG", mpg.getTitle());
		XYPlot plot = (XYPlot) mpg.getPlot();
		XYDataset series = plot.getDataset();
		// Two points, because the first purchase has nothing to be measured from.
		assertEquals(2, series.getItemCount(0));
		assertEquals(30.0, series.getYValue(0, 0), 0.001);
		assertEquals(25.0, series.getYValue(0, 1), 0.001);
		// The average of 30 and 25.
		assertEquals(27.5, ((ValueMarker) plot.getRangeMarkers().get(0)).getValue(), 0.001);

		XYPlot price = (XYPlot) chart(row, R.id.chart_fuel_price).getPlot();
		assertEquals("Fuel Price ($/gal)", chart(row, R.id.chart_fuel_price).getTitle());
		assertEquals(3, price.getDataset().getItemCount(0));
		// (4 + 3.6 + 5) / 3 = 4.2.
		assertEquals(4.2, ((ValueMarker) price.getRangeMarkers().get(0)).getValue(), 0.001);
	}

	// Chart.generateCharts: the period is cut into equal slices, oldest first, and each purchase
	// falls in its own slice; "All" takes the slice count from the oldest purchase; no period, no charts.
	@Test
	public void generateChartsSlicing() {
		Vehicle focus = Fixtures.vehicle(context, 2011, "Ford", "Focus");
		Vehicle civic = Fixtures.vehicle(context, 2012, "Honda", "Civic");
		gas(focus, 100, 500, 11, 3f);
		gas(focus, 80, 800, 12, 3f);
		gas(focus, 50, 1100, 13, 3f);
		gas(focus, 10, 1400, 14, 3f);
		gas(civic, 5, 2000, 21, 3f);

		List<Chart> charts = Chart.generateCharts(context, 3);
		assertEquals(2, charts.size());
		Chart chart = charts.get(0);
		assertEquals(focus.getId(), chart.vehicle.getId());
		// Days 80, 50 and 10 fall within 3 months; day 100 falls outside.
		assertEquals(3, chart.gasList.size());
		assertEquals(3, chart.monthlyStats.size());
		assertEquals(3, chart.monthlyMidDates.size());
		// Each slice holds one purchase, so its cost is that purchase's total.
		assertEquals(12f, chart.monthlyStats.get(0).getCostAllTime(), 0.001f);
		assertEquals(13f, chart.monthlyStats.get(1).getCostAllTime(), 0.001f);
		assertEquals(14f, chart.monthlyStats.get(2).getCostAllTime(), 0.001f);
		assertTrue(chart.monthlyMidDates.get(0).before(chart.monthlyMidDates.get(1)));
		assertEquals(civic.getId(), charts.get(1).vehicle.getId());
		assertEquals(21f, charts.get(1).monthlyStats.get(2).getCostAllTime(), 0.001f);
		// the fill-up 100 days ago, before the period, anchors the MPG of the one 80 days ago
		assertEquals(75f, chart.gasList.get(2).getMpg(chart.mpgGasList), 0.001f); // 300 mi on 4 gal

		charts = Chart.generateCharts(context, Integer.MAX_VALUE);
		chart = charts.get(0);
		assertEquals(4, chart.monthlyStats.size()); // ceil(100 / 30.42)
		assertEquals(11f, chart.monthlyStats.get(0).getCostAllTime(), 0.001f);
		assertEquals(4, chart.gasList.size());

		// A period of 0 months gives no charts at all.
		assertTrue(Chart.generateCharts(context, 0).isEmpty());
	}

	// "All" with only a future-dated purchase (the form saves one after its confirm) still gives one slice.
	@Test
	public void allWithFutureDatedPurchase() {
		// -3 days ago is 3 days ahead of now.
		gas(Fixtures.vehicle(context, 2012, "Honda", "Civic"), -3, 2000, 21, 3f);
		assertEquals(1, Chart.generateCharts(context, Integer.MAX_VALUE).get(0).monthlyStats.size());
	}
}
