/*
 * Drives the vehicles screen through Robolectric, from the main menu through listing, adding,
 * editing, deleting and the US EPA lookup, and checks the saved records through Vehicle.query and
 * Vehicle.load. Each test first saves its vehicles with Fixtures, then starts the activity so that
 * the list shows them. Dialogs are driven through their shadows. Work that a dialog starts in the
 * background is waited for with latestDialog or Fixtures.waitFor before any assertion reads its
 * result. The EPA tests call StandInServer.start() before the lookup button is pressed.
 */
package com.ralveto.gl.module.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralveto.gl.Fixtures;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Make;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.main.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VehiclesActivityTest {

	/**
	 * The application context that the fixtures, the queries and the loads all share, so they all
	 * see the same database as the activity.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static VehiclesActivity start(Intent intent) {
		// setup() runs the activity up to resumed, so the list adapter already holds the saved
		// vehicles when a test reads it.
		return Robolectric.buildActivity(VehiclesActivity.class, intent).setup().get();
	}

	/** The latest dialog, once the EPA requests have shown theirs. */
	private static AlertDialog latestDialog() {
		// The wait comes before the read, so a dialog shown by background work started from
		// VehicleForm is not missed.
		Fixtures.awaitWorkers(VehicleForm.class);
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String title(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	private static TextView field(AlertDialog dialog, int id) {
		return (TextView) dialog.findViewById(id);
	}

	private static String text(AlertDialog dialog, int id) {
		return field(dialog, id).getText().toString();
	}

	/** Taps the list row, which opens its context menu, and picks the item at index (0 Add, 1 Edit, 2 Delete). */
	private static void contextItem(VehiclesActivity activity, int position, int index) {
		// The list has no item views until populateItems runs, so without it performItemClick
		// would have no row to click.
		shadowOf(activity.getListView()).populateItems();
		shadowOf(activity.getListView()).performItemClick(position);
		AlertDialog menu = latestDialog();
		// The context menu is titled with the row's toString, which shows the menu belongs to the
		// clicked vehicle.
		assertEquals(activity.getListView().getItemAtPosition(position).toString(), title(menu));
		shadowOf(menu).clickOnItem(index);
		// Idling the main looper runs the work posted by the menu choice, so the dialog it opens
		// is the latest one when the caller reads it.
		ShadowLooper.idleMainLooper();
	}

	// J4: menu Vehicles opens the vehicles screen.
	@Test
	public void menuVehiclesStartsVehiclesActivity() {
		Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The handler returns true for the Vehicles item, and the started intent is read instead
		// of launching the next screen.
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_vehicles)));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(VehiclesActivity.class.getName(), next.getComponent().getClassName());
	}

	// J24: the list shows every saved vehicle by its toString.
	@Test
	public void listShowsVehicles() {
		Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		Vehicle honda = Fixtures.vehicle(context, 2011, "Honda", "Civic");
		// The plate is set after the fixture is created and saved again, so the second row ends
		// with it.
		honda.plate = "ABC123";
		honda.save();
		VehiclesActivity activity = start(null);
		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// Rows appear in the order the vehicles were saved, so the first fixture is at position 0.
		assertEquals("2012 Toyota Camry", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("2011 Honda Civic ABC123", ((TextView) list.getChildAt(1)).getText().toString());
	}

	// J25 + J30: Add opens "Add Vehicle" with the year spinner and make list; the drop-down button
	// and the Show-EPA checkbox work; Save stores the new vehicle and lists it.
	@Test
	public void addVehicle() {
		VehiclesActivity activity = start(null);
		ViewGroup bar = activity.findViewById(R.id.lay_vehicles_bottom_bar);
		// The Add button is the first child of the bottom bar.
		bar.getChildAt(0).performClick();
		AlertDialog dialog = latestDialog();
		assertEquals("Add Vehicle", title(dialog));

		Spinner years = dialog.findViewById(R.id.spn_vehicle_year);
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// The spinner holds every year from 1930 to next year, newest first; if next year is 2026
		// it has 2026 - 1930 + 1 = 97 entries.
		assertEquals(nextYear - 1930 + 1, years.getCount());
		assertEquals(nextYear, years.getItemAtPosition(0));

		AutoCompleteTextView make = dialog.findViewById(R.id.aut_vehicle_make);
		assertEquals(Make.values().length, make.getAdapter().getCount());
		// The drop-down button opens the full make list, even though the text field is still
		// empty.
		dialog.findViewById(R.id.btn_vehicle_make_down).performClick();
		assertTrue(make.isPopupShowing());

		CheckBox showEpa = dialog.findViewById(R.id.chk_show_epa);
		View epaRow = dialog.findViewById(R.id.row_show_epa);
		assertEquals(View.GONE, epaRow.getVisibility());
		showEpa.performClick();
		assertEquals(View.VISIBLE, epaRow.getVisibility());
		showEpa.performClick();
		assertEquals(View.GONE, epaRow.getVisibility());

		// Counts back from the oldest year: with 97 entries, 2012 is at 96 - (2012 - 1930) = 14,
		// and 2026 - 14 = 2012.
		years.setSelection(years.getCount() - 1 - (2012 - 1930));
		make.setText("Toyota");
		field(dialog, R.id.txt_vehicle_model).setText("Camry");
		// Save stores the vehicle and refreshes the list, which the adapter count below confirms.
		Fixtures.press(dialog, DialogInterface.BUTTON_POSITIVE);

		List<Vehicle> vehicles = Vehicle.query(context, Vehicle.class);
		assertEquals(1, vehicles.size());
		assertEquals("2012 Toyota Camry", vehicles.get(0).toString());
		assertEquals(1, activity.getListView().getAdapter().getCount());
	}

	// J26: row -> Edit opens "Edit Vehicle" filled from the vehicle.
	@Test
	public void editFillsDialog() {
		Vehicle vehicle = Fixtures.vehicle(context, 2011, "Ford", "Focus");
		vehicle.userAverageMpg = 27.5f;
		vehicle.save();
		VehiclesActivity activity = start(null);
		// Index 1 of the row's context menu is Edit.
		contextItem(activity, 0, 1);
		AlertDialog dialog = latestDialog();
		assertEquals("Edit Vehicle", title(dialog));
		assertEquals(2011, ((Spinner) dialog.findViewById(R.id.spn_vehicle_year)).getSelectedItem());
		assertEquals("Ford Focus 27.5", text(dialog, R.id.aut_vehicle_make) + " " + text(dialog, R.id.txt_vehicle_model)
				+ " " + text(dialog, R.id.txt_vehicle_user_average_mpg));
		// A vehicle with no saved option shows this prompt on the option button.
		assertEquals("Look up US EPA vehicle database", text(dialog, R.id.btn_vehicle_option));
	}

	// J27: delete is refused while a Gas uses the vehicle, then allowed once it is gone.
	@Test
	public void deleteRefusedWhileGasUsesVehicle() {
		Vehicle vehicle = Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		Gas gas = Fixtures.gas(context, vehicle, new Date(), 0, 0, 0, false);
		VehiclesActivity activity = start(null);

		// Index 2 is Delete, which asks for confirmation first.
		contextItem(activity, 0, 2);
		AlertDialog confirm = latestDialog();
		assertEquals("Confirm Deletion", title(confirm));
		Fixtures.press(confirm, DialogInterface.BUTTON_POSITIVE);
		AlertDialog refused = latestDialog();
		assertEquals("Can not delete vehicle", title(refused));
		assertTrue(String.valueOf(shadowOf(refused).getMessage()).contains("recorded in the Gas: "));
		// The refusal leaves the vehicle in place.
		assertEquals(1, Vehicle.query(context, Vehicle.class).size());

		// Once the referencing Gas is gone, the same confirm-and-delete sequence succeeds and the
		// list empties.
		gas.delete();
		contextItem(activity, 0, 2);
		Fixtures.press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, Vehicle.query(context, Vehicle.class).size());
		assertEquals(0, activity.getListView().getAdapter().getCount());
	}

	// J28: Save parses the numbers: integer MPG rounded from a float, blank/0/unparsable -> null.
	@Test
	public void saveParsesNumbers() {
		Vehicle vehicle = Fixtures.vehicle(context, 2012, "Honda", "Civic");
		vehicle.highwayMpg = 39; // blanked below
		vehicle.save();
		VehiclesActivity activity = start(null);
		contextItem(activity, 0, 1);
		AlertDialog dialog = latestDialog();
		// "27.6" rounds to 28. "0.4" rounds to 0, which is stored as null. "29.45" stays a float.
		// "0" and "NA" both become null. The blank highway field clears the saved 39.
		field(dialog, R.id.txt_vehicle_city_mpg).setText("27.6");
		field(dialog, R.id.txt_vehicle_highway_mpg).setText("");
		field(dialog, R.id.txt_vehicle_combined_mpg).setText("0.4");
		field(dialog, R.id.txt_vehicle_user_average_mpg).setText("29.45");
		field(dialog, R.id.txt_vehicle_user_city_percent).setText("0");
		field(dialog, R.id.txt_vehicle_user_highway_percent).setText("NA");
		field(dialog, R.id.txt_vehicle_epa_id).setText("31702");
		Fixtures.press(dialog, DialogInterface.BUTTON_POSITIVE);

		Vehicle saved = Vehicle.load(context, Vehicle.class, vehicle.getId());
		assertEquals(Integer.valueOf(28), saved.cityMpg);
		assertNull(saved.highwayMpg);
		assertNull(saved.combinedMpg);
		assertEquals(29.45f, saved.userAverageMpg, 0.0001f);
		assertNull(saved.userCityPercent);
		assertNull(saved.userHighwayPercent);
		assertEquals(Integer.valueOf(31702), saved.epaVehicleId);
	}

	// J29: the option button queries the EPA options; picking one sets the option and EPA id and
	// fills the ratings and user-shared figures.
	@Test
	public void epaLookupFillsRatings() throws Exception {
		StandInServer.start();
		Vehicle vehicle = Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		VehiclesActivity activity = start(null);
		// Position 0 is the only row, and index 1 opens it in the edit form.
		contextItem(activity, 0, 1);
		AlertDialog form = latestDialog();
		form.findViewById(R.id.btn_vehicle_option).performClick();
		// The request runs off the main thread, so its menu shows only once the main thread runs it.
		assertTrue(ShadowAlertDialog.getLatestDialog() == form);
		AlertDialog options = latestDialog();
		assertEquals("2012 Toyota Camry", title(options));
		// The option menu is titled with year, make and model, and lists the two options the
		// lookup returned.
		assertEquals(2, shadowOf(options).getItems().length);
		shadowOf(options).clickOnItem(0);

		// The option text and EPA id are set as soon as the item is clicked. The ratings and
		// shared figures arrive later, so the test waits on the highway-percent field before
		// reading the rest.
		assertEquals("Auto (S6), 4 cyl, 2.5 L", text(form, R.id.btn_vehicle_option));
		assertEquals("31767", text(form, R.id.txt_vehicle_epa_id));
		Fixtures.waitFor(field(form, R.id.txt_vehicle_user_highway_percent), "55");
		assertEquals("25 35 28 29.4 45", text(form, R.id.txt_vehicle_city_mpg) + " "
				+ text(form, R.id.txt_vehicle_highway_mpg) + " " + text(form, R.id.txt_vehicle_combined_mpg) + " "
				+ text(form, R.id.txt_vehicle_user_average_mpg) + " " + text(form, R.id.txt_vehicle_user_city_percent));
		// Picking an option ticks Show EPA and shows the EPA row.
		assertTrue(((CheckBox) form.findViewById(R.id.chk_show_epa)).isChecked());
		assertEquals(View.VISIBLE, form.findViewById(R.id.row_show_epa).getVisibility());

		Fixtures.press(form, DialogInterface.BUTTON_POSITIVE);
		Vehicle saved = Vehicle.load(context, Vehicle.class, vehicle.getId());
		assertEquals(Integer.valueOf(31767), saved.epaVehicleId);
		assertEquals("Auto (S6), 4 cyl, 2.5 L", saved.option);
		// The stored combined rating is the integer shown in the form.
		assertEquals(Integer.valueOf(28), saved.combinedMpg);
	}

	// J29 fall-backs: no model gives the model menu; an unknown make the make menu, whose EPA name
	// maps back to the Make constant before options are asked again.
	@Test
	public void epaLookupFallsBackToModelAndMakeMenus() {
		StandInServer.start();
		Fixtures.vehicle(context, 2012, "Toyota", "");
		Fixtures.vehicle(context, 2012, "Benz", "C250");
		VehiclesActivity activity = start(null);

		// Row 0 is the vehicle saved without a model, so the lookup offers a model menu instead of
		// options.
		contextItem(activity, 0, 1);
		AlertDialog form = latestDialog();
		form.findViewById(R.id.btn_vehicle_option).performClick();
		AlertDialog models = latestDialog();
		assertEquals("2012 Toyota", title(models));
		assertEquals("Corolla", shadowOf(models).getItems()[1].toString());
		shadowOf(models).clickOnItem(1);
		// Choosing a model writes it into the form and asks for options again, using the new
		// model.
		assertEquals("Corolla", text(form, R.id.txt_vehicle_model));
		AlertDialog options = latestDialog();
		assertEquals("2012 Toyota Corolla", title(options));
		assertEquals(1, shadowOf(options).getItems().length);
		// The first form is closed with the negative button before the second vehicle is edited.
		Fixtures.press(form, DialogInterface.BUTTON_NEGATIVE);

		contextItem(activity, 1, 1);
		form = latestDialog();
		form.findViewById(R.id.btn_vehicle_option).performClick();
		AlertDialog makes = latestDialog();
		assertEquals("2012 vehicle makes", title(makes));
		// The make menu lists the EPA spelling with a hyphen, while the make field receives the
		// Make constant name without it. The next options request then uses the EPA spelling in
		// its title.
		assertEquals("Mercedes-Benz", shadowOf(makes).getItems()[2].toString());
		shadowOf(makes).clickOnItem(2);
		assertEquals("MercedesBenz", text(form, R.id.aut_vehicle_make));
		assertEquals("2012 Mercedes-Benz C250", title(latestDialog()));
	}

	// J29: an option with EPA ratings but no user-shared figures keeps the ratings; the shared
	// figures read "NA".
	@Test
	public void epaLookupWithoutSharedFiguresKeepsRatings() throws Exception {
		StandInServer.start();
		Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		VehiclesActivity activity = start(null);
		contextItem(activity, 0, 1);
		AlertDialog form = latestDialog();
		form.findViewById(R.id.btn_vehicle_option).performClick();
		// Item 1 is the option that has ratings but no user-shared figures.
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals("31768", text(form, R.id.txt_vehicle_epa_id));
		// The wait is on the city-percent field, because the missing figures are written as "NA"
		// after the ratings.
		Fixtures.waitFor(field(form, R.id.txt_vehicle_user_city_percent), "NA");
		assertEquals("21 30 25 NA", text(form, R.id.txt_vehicle_city_mpg) + " "
				+ text(form, R.id.txt_vehicle_highway_mpg) + " " + text(form, R.id.txt_vehicle_combined_mpg) + " "
				+ text(form, R.id.txt_vehicle_user_average_mpg));
		assertNotEquals("Sorry", title(latestDialog()));
	}
}
