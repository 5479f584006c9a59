package com.ralveto.gl.module.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveto.gl.Fixtures;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.vehicle.VehicleForm;
import com.ralveto.gl.module.vehicle.VehiclesActivity;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final long now = System.currentTimeMillis();

	/** The cached settings as on a fresh install (English units, $): other test classes change them. */
	@Before
	public void setUp() {
		Preferences.refresh(context);
	}

	private void gas(Vehicle vehicle, int daysAgo, int odometer, float totalCost, float unitPrice, boolean filledUp) {
		// The helper takes the cost before the unit price, while Fixtures.gas takes the unit price
		// first.
		Fixtures.gas(context, vehicle, new Date(now - daysAgo * 86400000L), odometer, unitPrice, totalCost, filledUp);
	}

	/** A Camry with EPA ratings but no EPA id, and three full fill-ups in the past month (30 and 25 MPG). */
	private Vehicle camryWithThreeFillUps() {
		Vehicle camry = Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		camry.cityMpg = 22;
		camry.combinedMpg = 25;
		camry.highwayMpg = 31;
		camry.save();
		// The first fill-up is the starting point; its gallons count toward no MPG figure.
		gas(camry, 20, 1000, 40, 4f, true);
		// 300 mi on 36 / 3.6 = 10 gal is 30 MPG; the next one, 250 mi on 50 / 5 = 10 gal, is 25
		// MPG.
		gas(camry, 10, 1300, 36, 3.6f, true);
		gas(camry, 2, 1550, 50, 5f, true);
		return camry;
	}

	private static View firstRow(StatsActivity activity) {
		ListView list = activity.getListView();
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// J21: the Statistics tab (default period 1 month) shows min/avg/max MPG, EPA figures, mileage,
	// prices and costs of the vehicle's purchases.
	@Test
	public void statisticsForOneMonth() {
		camryWithThreeFillUps();
		StatsActivity activity = Robolectric.buildActivity(StatsActivity.class,
				new Intent().setClass(context, StatsActivity.class)).setup().get();
		assertEquals(1, activity.getListView().getAdapter().getCount());
		View row = firstRow(activity);
		assertEquals("2012 Toyota Camry", text(row, R.id.txt_vehicle));
		assertEquals("25.0", text(row, R.id.txt_min_mpg));
		// 550 mi on 20 gal is 27.5, the same as the mean of 30 and 25.
		assertEquals("27.5", text(row, R.id.txt_avg_mpg));
		assertEquals("30.0", text(row, R.id.txt_max_mpg));
		assertEquals(Color.GREEN, ((TextView) row.findViewById(R.id.txt_avg_mpg)).getCurrentTextColor());
		assertEquals("US EPA Official MPG", text(row, R.id.lbl_official_mpg));
		assertEquals("22 25 31", text(row, R.id.txt_city_mpg) + " " + text(row, R.id.txt_combined_mpg) + " "
				+ text(row, R.id.txt_highway_mpg));
		// Hidden because this vehicle has no user average MPG.
		assertEquals(View.GONE, row.findViewById(R.id.row_user_average_mpg).getVisibility());
		// 550 mi over 18 days
		assertEquals("31mi 214mi 929mi 550mi", text(row, R.id.txt_mileage_per_day) + " "
				+ text(row, R.id.txt_mileage_per_week) + " " + text(row, R.id.txt_mileage_per_month) + " "
				+ text(row, R.id.txt_mileage_all_time));
		assertEquals("Total (1m)", text(row, R.id.lbl_all_time1));
		// The average of the prices 4.00, 3.60 and 5.00 is 4.20, which is also $126 / 30 gal.
		assertEquals("$3.60/gal $4.20/gal $5.00/gal", text(row, R.id.txt_min_price) + " "
				+ text(row, R.id.txt_avg_price) + " " + text(row, R.id.txt_max_price));
		// $86 spent since the first fill-up over 18 days; $126 in all
		assertEquals("$5 $33 $145 $126", text(row, R.id.txt_cost_per_day) + " " + text(row, R.id.txt_cost_per_week)
				+ " " + text(row, R.id.txt_cost_per_month) + " " + text(row, R.id.txt_cost_all_time));
		// $86 / 550 mi = $0.156 a mile, and 550 / 86 = 6.4 mi per dollar.
		assertEquals("$0.16/mi", text(row, R.id.txt_cost_per_mile));
		assertEquals("6.4 mi/$", text(row, R.id.txt_mile_per_dollar));
		// Shown because the vehicle has no EPA id yet.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_lookup_mpg).getVisibility());
		// The CO2 label is in the first child of the row two levels above the value.
		ViewGroup co2 = (ViewGroup) row.findViewById(R.id.txt_co2_all_time).getParent().getParent();
		assertEquals("CO2 (metric tons)", ((TextView) ((ViewGroup) co2.getChildAt(0)).getChildAt(0)).getText().toString());
	}

	// J22: "Look up MPG" starts VehiclesActivity with the vehicle id, which opens the edit dialog
	// and the EPA options for the vehicle; once saved, the tab shows no button.
	@Test
	public void lookUpMpgOpensVehicleOptions() throws InterruptedException {
		StandInServer.start();
		Vehicle camry = camryWithThreeFillUps();
		ActivityController<StatsActivity> stats = Robolectric.buildActivity(StatsActivity.class,
				new Intent().setClass(context, StatsActivity.class)).setup();
		StatsActivity activity = stats.get();
		firstRow(activity).findViewById(R.id.btn_lookup_mpg).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(VehiclesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(camry.getId().longValue(), next.getLongExtra(VehiclesActivity.EXTRA_LOOKUP_VEHICLE_ID, 0));

		Robolectric.buildActivity(VehiclesActivity.class, next).setup();
		// The vehicle dialogs open only after VehicleForm's background work ends.
		Fixtures.awaitWorkers(VehicleForm.class);
		AlertDialog options = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("2012 Toyota Camry", shadowOf(options).getTitle().toString());
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The options dialog is on top, so the edit form is the one shown just before it.
		AlertDialog form = (AlertDialog) shown.get(shown.size() - 2);
		assertEquals("Edit Vehicle", shadowOf(form).getTitle().toString());

		// Saving the looked-up vehicle hides the button when the tab shows again.
		shadowOf(options).clickOnItem(0);
		// Choosing an option fills the form in the background; waiting for the highway percent
		// keeps the save from running first.
		Fixtures.waitFor((TextView) form.findViewById(R.id.txt_vehicle_user_highway_percent), "55");
		Fixtures.press(form, DialogInterface.BUTTON_POSITIVE);
		// Resuming makes the tab reload the vehicle, now with an EPA id.
		stats.pause().resume();
		assertEquals(View.GONE, firstRow(stats.get()).findViewById(R.id.btn_lookup_mpg).getVisibility());
	}

	// Stat.generateStats: MPG reaches back through a partial fill to a fill-up before the period;
	// days, mileage and costs give the per-day/week/month rates; stats follow the vehicle order and
	// leave out vehicles with no purchase in the period.
	@Test
	public void generateStatsFigures() {
		Vehicle a = Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		Vehicle b = Fixtures.vehicle(context, 2011, "Ford", "Focus");
		Vehicle c = Fixtures.vehicle(context, 2012, "Honda", "Civic");
		// 40 days ago is outside the one-month period, but MPG and mileage count from it.
		gas(a, 40, 1000, 40, 4f, true); // before the period: the anchor
		gas(a, 20, 1150, 20, 4f, false); // partial, 5 gal
		// 1300 − 1000 = 300 mi on 5 + 5 = 10 gal is 30 MPG.
		gas(a, 10, 1300, 20, 4f, true); // 300 mi on 10 gal
		gas(b, 50, 500, 30, 3f, true);
		gas(b, 5, 900, 30, 3f, true); // 400 mi on 10 gal
		gas(b, 3, 1100, 25, 2.5f, true); // 200 mi on 10 gal
		// This vehicle's only purchase is before the period, so it gets no Stat.
		gas(c, 45, 7000, 30, 3f, true);

		List<Stat> stats = Stat.generateStats(context, 1);
		assertEquals(2, stats.size());
		Stat sa = stats.get(0);
		Stat sb = stats.get(1);
		assertEquals(a.getId(), sa.getVehicle().getId());
		assertEquals(b.getId(), sb.getVehicle().getId());

		assertEquals(30f, sa.getAvgMpg(), 0.001f);
		assertEquals(300, sa.getMileageAllTime()); // 150 + 150 over 10 + 20 days
		// 300 mi over 30 days is 10 a day, 70 a week and 10 × 30.4 = 304 a month.
		assertEquals(10, sa.getMileagePerDay());
		assertEquals(70, sa.getMileagePerWeek());
		assertEquals(304, sa.getMileagePerMonth());
		// $20 + $20 spent in the period, over 30 days.
		assertEquals(40f / 30, sa.getCostPerDay(), 0.001f);
		assertEquals(4f, sa.getAvgPrice(), 0.001f);

		assertEquals(20f, sb.getMinMpg(), 0.001f);
		assertEquals(40f, sb.getMaxMpg(), 0.001f);
		// 600 mi on 20 gal is 30, between the 40 and 20 of the two fill-ups.
		assertEquals(30f, sb.getAvgMpg(), 0.001f);
		assertEquals(600, sb.getMileageAllTime()); // over 2 + 45 days
		// 600 mi over 47 days is 12.8, which rounds to 13.
		assertEquals(13, sb.getMileagePerDay());
		// Only the $30 + $25 spent in the period count; the $30 fill-up 50 days ago does not.
		assertEquals(55f, sb.getCostAllTime(), 0.001f);
		assertEquals(2.5f, sb.getMinPrice(), 0.001f);
	}
}
