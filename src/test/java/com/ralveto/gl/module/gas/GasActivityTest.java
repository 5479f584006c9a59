/*
 * Robolectric tests for the Fuel tab that drive GasActivity as a user would: they seed vehicles
 * and purchases through Fixtures, start the activity, and then click buttons, type into fields,
 * press dialog buttons and read back views, the database and Preferences. The private helpers at
 * the end of the class do the starting, the menu and date-dialog handling, and the reading of
 * views. Most of these helpers call ShadowLooper.idleMainLooper() after an action, so that posted
 * work has run before anything is asserted. Each test refreshes the settings first, so the US
 * units and the 0.009 price ending apply throughout.
 */
package com.ralveto.gl.module.gas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralveto.Constants;
import com.ralveto.gl.Fixtures;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.main.MainActivity;
import com.ralveto.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The Fuel tab (GasActivity, GasForm, GasListAdapter): jobs J10 to J20. */
@RunWith(RobolectricTestRunner.class)
public class GasActivityTest {
	/**
	 * One day in milliseconds. Because it is a long, daysAgo multiplies in long arithmetic and
	 * cannot overflow int.
	 */
	private static final long DAY = 86400000L;
	/**
	 * The text the MPG field shows whenever no distance or no previous full fill-up is available.
	 */
	private static final String NO_MPG = "will be calculated at next fill-up";

	private Application app;

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the same application and the same
		// freshly loaded settings.
		app = RuntimeEnvironment.getApplication();
		// MainActivity.onCreate loads the settings before the tabs start; US defaults (gal, $, ending 0.009).
		Preferences.refresh(app);
	}

	// J10: the list shows the purchases of the chosen period, "+N days", "+N mi" and the coloured MPG.
	@Test
	public void j10ListByPeriod() {
		// Five purchases of 30.09 at 3.009, so each is 10 gal. The odometer gaps give 300, 300,
		// 300 and 400 mi.
		final Vehicle car = vehicle("Civic");
		Fixtures.gas(app, car, daysAgo(500), 100, 3.009f, 30.09f, true);
		Fixtures.gas(app, car, daysAgo(300), 400, 3.009f, 30.09f, true);
		Fixtures.gas(app, car, daysAgo(120), 700, 3.009f, 30.09f, true);
		Fixtures.gas(app, car, daysAgo(40), 1000, 3.009f, 30.09f, true);
		Fixtures.gas(app, car, daysAgo(10), 1400, 3.009f, 30.09f, true);
		// Starts as a standalone activity; the period buttons come from its own layout.
		final GasActivity activity = start(false);
		assertEquals("1m", text(activity, R.id.btn_1_month));
		assertEquals("All", text(activity, R.id.btn_all));

		// One month: only the newest row, measured from the older fill-up the MPG list adds.
		assertEquals(1, activity.getListView().getCount());
		// The row at odometer 1400 (10 days ago), set against the fill-up 40 days ago: 30 days,
		// 400 mi, and 400 mi / 10 gal = 40.0 MPG.
		final View row = row(activity, 0);
		assertEquals("+30 days", text(row, R.id.txt_date_plus));
		assertEquals("Civic", text(row, R.id.txt_vehicle));
		assertTrue(text(row, R.id.txt_notes).contains("+400mi"));
		assertEquals(" ($3.009 x 10.0 gal)", text(row, R.id.txt_price_line));
		assertEquals("40.0", text(row, R.id.txt_mpg));
		assertEquals("MPG", text(row, R.id.lbl_mpg));

		// Choosing All also stores the button id in Preferences, and the final start in this test
		// reads it back.
		click(activity.findViewById(R.id.btn_all));
		assertEquals(5, activity.getListView().getCount());
		assertEquals(R.id.btn_all, Preferences.getInt(app, "PREF_CHECKED_ID"));
		// Against the vehicle's average (32.5): better is green, worse red; the oldest row has nothing before it.
		assertEquals(Color.GREEN, ((TextView) row(activity, 0).findViewById(R.id.txt_mpg)).getCurrentTextColor());
		// The row at odometer 1000 gives 300 mi / 10 gal = 30.0, which is below 32.5. Both
		// (30+30+30+40)/4 and 1300 mi / 40 gal give that 32.5.
		assertEquals(Color.RED, ((TextView) row(activity, 1).findViewById(R.id.txt_mpg)).getCurrentTextColor());
		// Row 4 is the oldest purchase (500 days ago), so it has no gap and no MPG to show.
		assertEquals("", text(row(activity, 4), R.id.txt_date_plus));
		assertEquals("", text(row(activity, 4), R.id.txt_mpg));

		// The chosen period is kept for the next start.
		assertEquals(5, start(false).getListView().getCount());
	}

	// J10: the period adapters' shared stale marks do not keep a dropped adapter, or its context, alive.
	@Test
	public void droppedPeriodAdapterIsCollected() throws InterruptedException {
		// The adapter is created and referenced only weakly, so once it is unreachable the
		// collector may clear it.
		final WeakReference<GasListAdapter> adapter = new WeakReference<GasListAdapter>(new GasListAdapter(app));
		// Up to 20 collections with 50 ms pauses, about one second in all, because a single
		// System.gc() does not have to clear the reference.
		for (int i = 0; i < 20 && adapter.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(adapter.get());
	}

	// J11: Add flips to the form, with defaults from the last purchase.
	@Test
	public void j11AddPurchase() {
		// Two vehicles. The truck's purchase is the newer one (3 days ago against 5), so the form
		// defaults come from it.
		final Vehicle car = vehicle("Civic");
		final Vehicle truck = vehicle("F150");
		Fixtures.gas(app, car, daysAgo(5), 1000, 3.459f, 30f, true);
		// The last argument here is false, yet the assertions below still expect Filled Up to be
		// ticked on a new form.
		Fixtures.gas(app, truck, daysAgo(3), 52000, 2.899f, 40f, false);
		final GasActivity activity = start(false);
		assertEquals(0, page(activity));

		Fixtures.click(activity, "Add");
		assertEquals(1, page(activity));
		assertEquals(truck, ((Spinner) activity.findViewById(R.id.spn_gas_vehicle)).getSelectedItem());
		assertEquals(Constants.MEDIUM_DATE_FORMAT.format(new Date()), text(activity, R.id.btn_gas_date));
		// The odometer is taken from the latest purchase and zero-padded to six digits.
		assertEquals("052000", text(activity, R.id.txt_gas_odometer));
		// 2.899 is split into a whole part of 2 and cents of 89. The 0.009 ending is not shown in
		// the pickers.
		assertEquals(2, picker(activity, R.id.num_gas_unit_price).getCurrent());
		assertEquals(89, picker(activity, R.id.num_gas_unit_price_decimal).getCurrent());
		// The total starts empty as 0.00 instead of copying the last purchase.
		assertEquals("0.00", text(activity, R.id.txt_gas_total_cost));
		assertTrue(((CheckBox) activity.findViewById(R.id.chk_gas_filled_up)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.chk_gas_reset_mpg)).isChecked());
		assertEquals(NO_MPG, text(activity, R.id.txt_gas_mpg));
	}

	// J12: a row click opens the context menu; Edit fills the form, and saving updates that record.
	@Test
	public void j12EditPurchase() {
		final Vehicle car = vehicle("Civic");
		// The time is set to whole minutes, because the form shows no more than that and the date
		// must compare equal after saving.
		final Date date = at(daysAgo(3), 18, 40);
		final Gas gas = Fixtures.gas(app, car, date, 1234, 3.129f, 45.1f, false);
		// The notes are set after the fixture and saved again, so the edit form has a value to
		// show.
		gas.notes = "Road trip";
		gas.save();
		final GasActivity activity = start(false);

		// A plain tap on row 0 opens the context menu (see rowMenu).
		rowMenu(activity, 0, "Edit");
		assertEquals(1, page(activity));
		assertEquals(Constants.MEDIUM_DATE_FORMAT.format(date), text(activity, R.id.btn_gas_date));
		assertEquals(Constants.SHORT_TIME_FORMAT.format(date), text(activity, R.id.txt_gas_time));
		assertEquals("001234", text(activity, R.id.txt_gas_odometer));
		assertEquals("45.10", text(activity, R.id.txt_gas_total_cost));
		assertEquals("Road trip", text(activity, R.id.txt_gas_notes));

		type(activity, R.id.txt_gas_notes, "Road trip home");
		Fixtures.click(activity, "Save");
		// There is still a single record with the same id, which shows that Save updated the
		// record and did not insert a new one.
		final List<Gas> all = Gas.getGasListAll(app);
		assertEquals(1, all.size());
		assertEquals(gas.getId(), all.get(0).getId());
		assertEquals("Road trip home", all.get(0).notes);
		assertEquals(date, all.get(0).date);
	}

	// J12 rule: with no price ending the pickers take the stored cents whole, so an edit keeps 1.17.
	@Test
	public void j12EditKeepsCentsWithoutEnding() {
		// A price ending of 0 turns off the 0.009 suffix, so the cents picker must hold the stored
		// 17 cents unchanged.
		Preferences.setGasPriceEnding(app, 0f);
		final Gas gas = Fixtures.gas(app, vehicle("Civic"), daysAgo(3), 1234, 1.17f, 20f, true);
		final GasActivity activity = start(false);

		rowMenu(activity, 0, "Edit");
		// With the ending on, 1.17 would not match the ending. This checks that the cents survive
		// the split when there is no ending.
		assertEquals(17, ((NumberPicker) activity.findViewById(R.id.num_gas_unit_price_decimal)).getCurrent());
		Fixtures.click(activity, "Save");
		assertEquals(1.17f, Gas.getGasListAll(app).get(0).unitPrice, 0.0001f);
		assertEquals(gas.getId(), Gas.getGasListAll(app).get(0).getId());
	}

	// J13: context Delete asks first; OK removes the record and the row.
	@Test
	public void j13DeletePurchase() {
		final Vehicle car = vehicle("Civic");
		// The older purchase stays. The newer one is row 0, because the list shows the newest
		// purchases first.
		Fixtures.gas(app, car, daysAgo(8), 1000, 3.009f, 30f, true);
		final Gas newest = Fixtures.gas(app, car, daysAgo(2), 1300, 3.009f, 30f, true);
		final GasActivity activity = start(false);
		assertEquals(2, activity.getListView().getCount());

		rowMenu(activity, 0, "Delete");
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirm Deletion", title());
		// The confirmation message ends with the record's own toString, which ties the dialog to
		// the row that was picked.
		assertTrue(Shadows.shadowOf(confirm).getMessage().toString().endsWith(newest.toString()));
		Fixtures.press(confirm, DialogInterface.BUTTON_POSITIVE);

		final List<Gas> all = Gas.getGasListAll(app);
		assertEquals(1, all.size());
		// The record that survives is the older one.
		assertFalse(newest.getId().equals(all.get(0).getId()));
		assertEquals(1, activity.getListView().getCount());
	}

	// J14: Save stores the picked date and the typed time; a future date asks first.
	@Test
	public void j14SavePurchase() {
		final Vehicle car = vehicle("Civic");
		final GasActivity activity = start(false);
		Fixtures.click(activity, "Add");
		// A date 20 days back at 07:15 is chosen, so that the date and the time are both taken
		// from the form.
		final Date picked = at(daysAgo(20), 7, 15);
		pickDate(activity, picked);
		// The time is typed key by key, as on a keyboard, so the field's key listener takes part.
		final EditText time = (EditText) activity.findViewById(R.id.txt_gas_time);
		// The field is cleared first so that the typed keys replace the default time and are not
		// appended to it.
		time.setText("");
		for (final KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
				.getEvents(Constants.SHORT_TIME_FORMAT.format(picked).toCharArray())) {
			time.dispatchKeyEvent(key);
		}
		// With no earlier purchase, setting the whole part to 3 and adding the US ending gives the
		// saved 3.009.
		picker(activity, R.id.num_gas_unit_price).setCurrent(3);
		type(activity, R.id.txt_gas_odometer, "2500");
		Fixtures.click(activity, "Save");

		assertEquals(0, page(activity));
		// Only one record exists at this point, so index 0 is the purchase just saved.
		final Gas saved = Gas.getGasListAll(app).get(0);
		assertEquals(picked, saved.date);
		assertEquals(car, saved.vehicle);
		assertEquals(3.009f, saved.unitPrice, 0.0001f);
		assertEquals(2500, saved.odometer);
		assertEquals(1, activity.getListView().getCount());

		// Future date: nothing is saved until the user says Yes.
		Fixtures.click(activity, "Add");
		// Three days ahead at 09:00, which the form must flag as a future date.
		final Date future = at(new Date(System.currentTimeMillis() + 3 * DAY), 9, 0);
		pickDate(activity, future);
		Fixtures.click(activity, "Save");
		assertEquals("Future Date", title());
		// While the Future Date question is open, the count is still 1.
		assertEquals(1, Gas.getGasListAll(app).size());
		Fixtures.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, page(activity));
		final List<Gas> all = Gas.getGasListAll(app);
		assertEquals(2, all.size());
		// Only the day is compared, because the time field was not set for this purchase.
		assertEquals(Constants.MEDIUM_DATE_FORMAT.format(future), Constants.MEDIUM_DATE_FORMAT.format(all.get(0).date));
	}

	// J14: with no vehicle the save is refused with "No Vehicle" and the form stays open.
	@Test
	public void j14SaveWithoutVehicle() {
		// No vehicle is created in this test, so the vehicle spinner is empty.
		final GasActivity activity = start(false);
		Fixtures.click(activity, "Add");
		Fixtures.click(activity, "Save");
		assertEquals("No Vehicle", title());
		assertEquals(1, page(activity));
		assertTrue(Gas.getGasListAll(app).isEmpty());
	}

	// J15: Cancel hides the form; Back asks "Save before close" (No discards, Yes saves); Back on the list closes.
	@Test
	public void j15CancelAndBack() {
		// One vehicle is needed, otherwise Save is refused before the Back flow can be tested.
		vehicle("Civic");
		final GasActivity activity = start(false);
		Fixtures.click(activity, "Add");
		Fixtures.click(activity, "Cancel");
		assertEquals(0, page(activity));

		Fixtures.click(activity, "Add");
		activity.onBackPressed();
		assertEquals("Save before close", title());
		// The neutral button is No: the form closes and nothing is stored.
		Fixtures.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, page(activity));
		assertTrue(Gas.getGasListAll(app).isEmpty());

		Fixtures.click(activity, "Add");
		// A total is typed so that the record saved through Yes can be recognised.
		type(activity, R.id.txt_gas_total_cost, "20");
		activity.onBackPressed();
		Fixtures.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, page(activity));
		assertEquals(20f, Gas.getGasListAll(app).get(0).totalCost, 0.0001f);

		// Back with the list showing closes the activity, while Back on the form only asks the
		// question.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	// J16: the date dialog starts from the button's date, and the picked date is written back to it.
	@Test
	public void j16DatePicker() {
		vehicle("Civic");
		final GasActivity activity = start(false);
		Fixtures.click(activity, "Add");
		final Button dateButton = (Button) activity.findViewById(R.id.btn_gas_date);
		// The button text is set directly, and the dialog has to parse it back into a date.
		dateButton.setText(Constants.MEDIUM_DATE_FORMAT.format(day(2023, Calendar.MARCH, 15)));

		click(dateButton);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertDate(2023, Calendar.MARCH, 15, dialog.getDatePicker());
		// The date is changed on the dialog and then confirmed, as a user would pick it.
		dialog.updateDate(2022, Calendar.DECEMBER, 24);
		Fixtures.press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Constants.MEDIUM_DATE_FORMAT.format(day(2022, Calendar.DECEMBER, 24)), dateButton.getText().toString());

		// Reopening proves that the dialog starts from the button's new text and does not keep its
		// earlier state.
		click(dateButton);
		dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertDate(2022, Calendar.DECEMBER, 24, dialog.getDatePicker());
	}

	// J17: the keypad opens with the pickers' price; Save splits it back into them and refreshes volume and MPG.
	@Test
	public void j17UnitPriceKeypad() {
		final Vehicle car = vehicle("Civic");
		// The last price is 3.459 at odometer 1000, so the pickers start at 3 and 45.
		Fixtures.gas(app, car, daysAgo(10), 1000, 3.459f, 30f, true);
		final GasActivity activity = start(false);
		Fixtures.click(activity, "Add");
		type(activity, R.id.txt_gas_odometer, "1300");
		// Odometer 1300 and total 42.99 give the volume and MPG checks below their inputs.
		type(activity, R.id.txt_gas_total_cost, "42.99");

		Fixtures.click(activity, "Set");
		final AlertDialog keypad = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Volume Price per gal", Shadows.shadowOf(keypad).getTitle());
		final EditText number = (EditText) keypad.findViewById(R.id.txt_number);
		// The keypad shows the pickers' value, 3.45, without the 0.009 ending.
		assertEquals("3.45", number.getText().toString());
		number.setText("4.29");
		Fixtures.press(keypad, DialogInterface.BUTTON_POSITIVE);

		// 4.29 is split back into 4 and 29, and the ending turns this into 4.299 for the
		// calculations.
		assertEquals(4, picker(activity, R.id.num_gas_unit_price).getCurrent());
		assertEquals(29, picker(activity, R.id.num_gas_unit_price_decimal).getCurrent());
		// 42.99 / 4.299 = 10 gal, and 300 mi since the last fill-up.
		assertEquals("10.000", text(activity, R.id.txt_gas_volume));
		assertEquals("30.0", text(activity, R.id.txt_gas_mpg));
	}

	// J18: ticking Reset MPG explains it and drops the MPG; the saved record shows RESET in the list.
	@Test
	public void j18ResetMpg() {
		final Vehicle car = vehicle("Civic");
		// The last full fill-up is at 1000, with 10 gal per fill-up at this price.
		Fixtures.gas(app, car, daysAgo(10), 1000, 3.009f, 30.09f, true);
		final GasActivity activity = start(false);
		Fixtures.click(activity, "Add");
		type(activity, R.id.txt_gas_total_cost, "30.09");
		type(activity, R.id.txt_gas_odometer, "1300");
		// (1300 - 1000) / (30.09 / 3.009) = 300 / 10 = 30.0.
		assertEquals("30.0", text(activity, R.id.txt_gas_mpg));

		click(activity.findViewById(R.id.chk_gas_reset_mpg));
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reset MPG", Shadows.shadowOf(alert).getTitle());
		assertTrue(Shadows.shadowOf(alert).getMessage().toString().contains("reset the fuel economy calculation"));
		// MPG is already dropped when the alert is shown, before it is confirmed.
		assertEquals(NO_MPG, text(activity, R.id.txt_gas_mpg));
		Fixtures.press(alert, DialogInterface.BUTTON_POSITIVE);

		Fixtures.click(activity, "Save");
		assertTrue(Gas.getGasListAll(app).get(0).reset);
		final TextView mpg = (TextView) row(activity, 0).findViewById(R.id.txt_mpg);
		assertEquals("RESET", mpg.getText().toString());
		// A reset row shows RESET in gray instead of a green or red MPG.
		assertEquals(Color.GRAY, mpg.getCurrentTextColor());
	}

	// J19: volume = total / price and MPG from the last full fill-up follow every change; the odometer pads on focus loss.
	@Test
	public void j19LiveVolumeAndMpg() {
		final Vehicle car = vehicle("Civic");
		Fixtures.gas(app, car, daysAgo(10), 1000, 3.009f, 30.09f, true);
		final GasActivity activity = start(false);
		Fixtures.click(activity, "Add");
		final EditText odometer = (EditText) activity.findViewById(R.id.txt_gas_odometer);
		// The odometer defaults to the last purchase (1000), padded to six digits.
		assertEquals("001000", odometer.getText().toString());

		type(activity, R.id.txt_gas_total_cost, "30.09");
		assertEquals("10.000", text(activity, R.id.txt_gas_volume));
		// At 30.09 / 3.009 the volume is 10.000. With the odometer still at 1000 there is no
		// distance, so no MPG.
		assertEquals(NO_MPG, text(activity, R.id.txt_gas_mpg));
		odometer.setText("1300");
		// Setting the odometer through setText alone updates MPG: 300 mi / 10 gal = 30.0.
		assertEquals("30.0", text(activity, R.id.txt_gas_mpg));
		final CheckBox filledUp = (CheckBox) activity.findViewById(R.id.chk_gas_filled_up);
		// Unticking Filled Up drops MPG, and ticking it again brings back the same value.
		click(filledUp);
		assertEquals(NO_MPG, text(activity, R.id.txt_gas_mpg));
		click(filledUp);
		assertEquals("30.0", text(activity, R.id.txt_gas_mpg));

		// Moving focus from the odometer to the notes is what triggers the six-digit padding.
		assertTrue(odometer.requestFocus());
		assertTrue(activity.findViewById(R.id.txt_gas_notes).requestFocus());
		assertEquals("001300", odometer.getText().toString());
	}

	// J20: the on-screen Menu button opens MainActivity's options menu through the tab's parent.
	@Test
	public void j20MenuButton() {
		vehicle("Civic");
		// Started as a child of MainActivity, because the Menu button reaches the options menu
		// through the parent.
		final GasActivity activity = start(true);
		Fixtures.click(activity, "Menu");
		// The options menu is read from this activity's shadow, as recorded when the Menu button
		// was clicked.
		final Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
		assertNotNull(menu);
		assertEquals("Vehicles", menu.findItem(R.id.mnu_vehicles).getTitle().toString());
		assertNotNull(menu.findItem(R.id.mnu_settings));
	}

	// Helpers

	private Vehicle vehicle(final String model) {
		// All vehicles here are 2012 Hondas, so tests tell them apart by model alone.
		return Fixtures.vehicle(app, 2012, "Honda", model);
	}

	private static Date daysAgo(final int days) {
		// Keeps the current time of day, so two calls with different day counts are whole days
		// apart.
		return new Date(System.currentTimeMillis() - days * DAY);
	}

	/** The day of date at hour:minute, the precision the form shows. */
	private static Date at(final Date date, final int hour, final int minute) {
		// The date's day is kept; seconds and milliseconds are zeroed so that the value equals one
		// parsed back from the form.
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	private static Date day(final int year, final int month, final int dayOfMonth) {
		// Calendar months are zero-based. The time-of-day fields keep the current time, so tests
		// compare only formatted dates or date-picker fields.
		final Calendar cal = Calendar.getInstance();
		cal.set(year, month, dayOfMonth);
		return cal.getTime();
	}

	/** Starts the Fuel tab with its tab-spec intent, as a child of MainActivity when asked. */
	private GasActivity start(final boolean asChild) {
		// An explicit component intent, like the one a tab spec gives.
		final Intent intent = new Intent().setClass(app, GasActivity.class);
		final ActivityController<GasActivity> controller = Robolectric.buildActivity(GasActivity.class, intent);
		if (asChild) {
			// A fully set-up MainActivity, started like a launcher entry.
			final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.ralveto.gl", MainActivity.class.getName())).setup().get();
			// What TabActivity's LocalActivityManager does when it starts a tab.
			ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", main);
			// The Robolectric shadow is also told about the parent, so both the framework field
			// and the shadow agree before setup runs onCreate.
			Shadows.shadowOf(controller.get()).setParent(main);
		}
		controller.setup();
		// Lets work posted during startup, such as loading the list, finish before the activity is
		// returned.
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	/** Opens the row's context menu with a tap, and picks the item. */
	private static void rowMenu(final GasActivity activity, final int position, final String item) {
		final ListView list = activity.getListView();
		// The row view, position and id are passed as a real tap would pass them.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
		final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The menu is an AlertDialog whose list items are MenuItems, and its title identifies the
		// row menu.
		assertEquals("Fuel Purchase", Shadows.shadowOf(menu).getTitle());
		final ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Items are matched by their visible title. The first match is clicked, and a missing
			// title fails the test.
			if (item.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
				Shadows.shadowOf(menu).clickOnItem(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("No menu item " + item);
	}

	private static void pickDate(final GasActivity activity, final Date date) {
		click(activity.findViewById(R.id.btn_gas_date));
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The dialog that was just opened by the date button.
		final DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Only year, month and day are moved. The time is not changed here.
		dialog.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		Fixtures.press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	private static void assertDate(final int year, final int month, final int dayOfMonth, final DatePicker picker) {
		// Comparing lists gives one failure message that shows all three fields.
		assertEquals(Arrays.asList(year, month, dayOfMonth), Arrays.asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
	}

	private static View row(final GasActivity activity, final int position) {
		final ListView list = activity.getListView();
		// A new view is built with no convertView, so it reflects only the adapter's data for that
		// position.
		return list.getAdapter().getView(position, null, list);
	}

	private static int page(final Activity activity) {
		// 0 is the list page and 1 is the form page of the flipper.
		return ((ViewFlipper) activity.findViewById(R.id.flp_gas)).getDisplayedChild();
	}

	private static void type(final Activity activity, final int id, final String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static NumberPicker picker(final Activity activity, final int id) {
		return (NumberPicker) activity.findViewById(id);
	}

	private static String text(final Activity activity, final int id) {
		// Searches the whole window, including views outside the list.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(final View parent, final int id) {
		final CharSequence text = ((TextView) parent.findViewById(id)).getText();
		// A null text stays null instead of becoming the string "null".
		return text == null ? null : text.toString();
	}

	private static void click(final View view) {
		// Idling after the click lets handlers that post work, such as dialogs or list refreshes,
		// complete.
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String title() {
		// The title of the most recently shown AlertDialog. Each caller reads it right after the
		// action that opens that dialog.
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

}
