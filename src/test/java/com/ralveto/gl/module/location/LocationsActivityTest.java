/*
 * Robolectric tests for LocationsActivity and its LocationForm dialog: listing, adding, editing,
 * deleting, merging and viewing places, and how rows are sorted and titled. Each test saves
 * Location and Gas rows directly, opens the activity (plainly or through an ACTION_SEND text
 * intent), drives dialogs and context items, and then checks the list rows as "title | subtitle"
 * strings and the stored records. Coordinate lookups run on background workers, so the tests wait
 * for them through Fixtures.awaitWorkers before they read the form. StandInServer.start() and a
 * refresh of the settings run before every test.
 */
package com.ralveto.gl.module.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveto.gl.Fixtures;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

/** The Locations screen (J34-J40) and the ordering, title and subtitle rules of its rows. */
@RunWith(RobolectricTestRunner.class)
public class LocationsActivityTest {

	/**
	 * An address whose lookup the tests expect to give 37.422, -122.0841.
	 */
	private static final String GOOGLEPLEX = "1600 Amphitheatre Parkway, Mountain View, CA";

	private Context context;

	@Before
	public void setUp() {
		// Called before every test, since the address lookups in the form depend on it.
		StandInServer.start();
		context = RuntimeEnvironment.getApplication();
		// The settings are cached in statics that outlive a test: load this install's (US) defaults.
		Preferences.refresh(context);
	}

	// J34: a place shared as plain text opens the location list, sorted by name.
	@Test
	public void sharedPlaceOpensList() {
		// Lower-case "walmart" with no address, which checks case-insensitive sorting and the
		// hidden subtitle.
		location("walmart", null, 0, 0);
		location("Costco", "1 Price Way", 0, 0);
		// The shared text opens a dialog first. Its negative button is pressed before the rows are
		// read.
		final LocationsActivity activity = openShared("Shell", "Nowhere at all");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Costco comes before walmart regardless of case, and the missing address hides the
		// subtitle.
		assertEquals("[Costco | 1 Price Way, walmart | -]", rows(activity).toString());
	}

	// J35: Add and Edit through the form; the accuracy is shown in feet and stored in metres, and a save round trip keeps it.
	@Test
	public void addAndEditLocation() {
		final LocationsActivity activity = open();
		Fixtures.click(activity, "Add Location");
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Add Location", shadowOf(form).getTitle().toString());
		// A new form shows 300 in the accuracy field.
		assertEquals("300", text(form, R.id.txt_location_accuracy));
		field(form, R.id.txt_location_name).setText("Home");
		field(form, R.id.txt_location_address).setText("1 Main St");
		field(form, R.id.txt_location_latitude).setText("40.5");
		field(form, R.id.txt_location_longitude).setText("-74.25");
		// 150 ft is entered, and 150 × 0.3048 = 45.72 m is what gets stored.
		field(form, R.id.txt_location_accuracy).setText("150");
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[Home | 1 Main St]", rows(activity).toString());
		Location saved = Location.query(context, Location.class).get(0);
		assertEquals(45.72f, saved.accuracy, 0.001f);
		assertEquals(-74.25, saved.longitude, 0);

		// Edit on row 0 is chosen through a hand-made context item (see menu).
		assertTrue(activity.onContextItemSelected(menu(activity, R.string.mnu_edit, 0)));
		form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Edit Location", shadowOf(form).getTitle().toString());
		// The stored 45.72 m is shown again as 150 ft.
		assertEquals("150", text(form, R.id.txt_location_accuracy));
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		saved = Location.query(context, Location.class).get(0);
		// Saving without changes keeps 45.72, so the conversion does not drift over a round trip.
		assertEquals(45.72f, saved.accuracy, 0.001f);
		assertEquals("Home", saved.name);
	}

	// J36: Delete is refused while a Gas refers to the location; otherwise the location goes.
	@Test
	public void deleteLocation() {
		// Alpha is referenced by a purchase; Beta is not.
		gasAt(location("Alpha", null, 0, 0));
		location("Beta", null, 0, 0);
		final LocationsActivity activity = open();

		assertTrue(activity.onContextItemSelected(menu(activity, R.string.mnu_delete, 0)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming the delete of a location that is still in use opens a second dialog instead
		// of removing it.
		assertEquals("Can not delete location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// Beta is row 1 after sorting. rows() idles the looper itself before reading.
		activity.onContextItemSelected(menu(activity, R.string.mnu_delete, 1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("[Alpha | -]", rows(activity).toString());
		assertEquals(1, Location.query(context, Location.class).size());
	}

	// J37: Merge moves the Gas rows to the chosen location and deletes the merged one.
	@Test
	public void mergeLocation() {
		final Location alpha = location("Alpha", null, 0, 0);
		final Location beta = location("Beta", null, 0, 0);
		gasAt(alpha);
		// Two purchases at Alpha, both of which must move.
		gasAt(alpha);
		final LocationsActivity activity = open();

		assertTrue(activity.onContextItemSelected(menu(activity, R.string.mnu_merge_location, 0)));
		final ShadowAlertDialog choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Choose the location to merge into", choices.getTitle().toString());
		// Index 1 of the choices, which the result shows to be Beta.
		choices.clickOnItem(1);
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Merge and Delete", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals("[Beta | -]", rows(activity).toString());
		final List<Gas> gases = Gas.query(context, Gas.class);
		// Merging keeps every purchase and only changes where each one points.
		assertEquals(2, gases.size());
		for (final Gas gas : gases) {
			assertEquals(beta.getId(), gas.location.getId());
		}
	}

	// J38: View hands geo:lat,lng?z=18 to a maps app.
	@Test
	public void viewOnMap() {
		location("Googleplex", null, 37.422, -122.0841);
		final LocationsActivity activity = open();
		assertTrue(activity.onContextItemSelected(menu(activity, R.string.mnu_view_location, 0)));
		final Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The latitude and longitude are written as stored, followed by zoom 18.
		assertEquals("geo:37.422,-122.0841?z=18", view.getDataString());
	}

	// J39: the form's button fills the coordinates from a known address and leaves them alone for an unknown one.
	@Test
	public void coordinatesFromAddress() throws Exception {
		final LocationsActivity activity = open();
		// Opens the form directly. The view argument is not used by what this test checks.
		activity.onAddLocationButtonClick(null);
		final AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		final View view = form.getWindow().getDecorView();

		field(form, R.id.txt_location_address).setText(GOOGLEPLEX);
		Fixtures.click(view, "Get Coordinates from Address");
		// The lookup runs off the main thread, so the form is read only after LocationForm's
		// workers have finished.
		Fixtures.awaitWorkers(LocationForm.class);
		assertEquals("37.422", text(form, R.id.txt_location_latitude));
		assertEquals("-122.0841", text(form, R.id.txt_location_longitude));

		field(form, R.id.txt_location_address).setText("Nowhere at all");
		Fixtures.click(view, "Get Coordinates from Address");
		Fixtures.awaitWorkers(LocationForm.class);
		// An address that is not found leaves the earlier coordinates alone and opens no new
		// dialog.
		assertEquals("37.422", text(form, R.id.txt_location_latitude));
		assertEquals("-122.0841", text(form, R.id.txt_location_longitude));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == form);

		// A request that fails (nothing listens on the proxy port) says so.
		final java.net.ServerSocket closed = new java.net.ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		closed.close();
		Fixtures.click(view, "Get Coordinates from Address");
		Fixtures.awaitWorkers(LocationForm.class);
		// The server is started again once the failed lookup has finished.
		StandInServer.start();
		assertEquals("Unable to find coordinates", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// A failed request also leaves the coordinates unchanged.
		assertEquals("37.422", text(form, R.id.txt_location_latitude));
	}

	// J40: a shared place fills the form (subject = name, text before the link = address) and its coordinates; Save stores it.
	@Test
	public void receiveSharedPlace() {
		// The subject becomes the name. The text before the link line becomes the address, and its
		// lookup fills the coordinates.
		final LocationsActivity activity = openShared("Googleplex", GOOGLEPLEX + "\nhttp://maps.google.com/?cid=1");
		Fixtures.awaitWorkers(LocationForm.class);
		final AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Googleplex", text(form, R.id.txt_location_name));
		assertEquals(GOOGLEPLEX, text(form, R.id.txt_location_address));
		assertEquals("37.422", text(form, R.id.txt_location_latitude));
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("[Googleplex | " + GOOGLEPLEX + "]", rows(activity).toString());
		assertEquals(-122.0841, Location.query(context, Location.class).get(0).longitude, 0);
	}

	// Rule: rows sort by name (ignoring case, unnamed last), then address, then latitude (zero last); title and subtitle by what is set.
	@Test
	public void orderTitleAndSubtitle() {
		// A multi-line address with no name: its first line becomes the title and the rest the
		// subtitle.
		location(null, "12 Main St\nSpringfield", 0, 0);
		location(null, null, 1.5, 2.5);
		location("home", null, 3.25, 4.5);
		location("Home", "2 Oak Rd", 0, 0);
		location("Gym", null, 0, 0);
		location(null, "12 Main St", 5, 6);
		location(null, "12 Main St", 0, 0);
		// Case-equal names (Home, home) are ordered by address, the one with an address first.
		// Equal addresses are ordered by latitude with zero last. Rows with neither a name nor an
		// address come last and use their coordinates as the title.
		assertEquals("[Gym | -, Home | 2 Oak Rd, home | 3.25,4.5, 12 Main St | -, 12 Main St | -, 12 Main St | Springfield, 1.5,2.5 | -]",
				rows(open()).toString());
		final List<Location> sorted = Location.getLocationsOrderByAlphabet(context);
		// The two "12 Main St" rows with no further lines: the one at latitude 5 is ahead of the
		// one at 0.
		assertEquals(5, sorted.get(3).latitude, 0);
		assertEquals(0, sorted.get(4).latitude, 0);
	}

	private LocationsActivity open() {
		// A plain start with no intent extras, so no shared-place form is opened.
		return Robolectric.buildActivity(LocationsActivity.class).setup().get();
	}

	private LocationsActivity openShared(String subject, String text) {
		// A text/plain share carrying a subject and a body, which is the input LocationsActivity
		// reads.
		final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject)
				.putExtra(Intent.EXTRA_TEXT, text);
		return Robolectric.buildActivity(LocationsActivity.class, intent).setup().get();
	}

	/** The rows as "title | subtitle", with "-" for a hidden subtitle. */
	private static List<String> rows(LocationsActivity activity) {
		// Lets a pending list reload finish before the rows are read.
		ShadowLooper.idleMainLooper();
		final ListView list = activity.getListView();
		final ListAdapter adapter = list.getAdapter();
		final List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			final View row = adapter.getView(i, null, list);
			final TextView subtitle = (TextView) row.findViewById(R.id.txt_location_subtitle);
			rows.add(((TextView) row.findViewById(R.id.txt_location_title)).getText() + " | "
					+ (subtitle.getVisibility() == View.VISIBLE ? subtitle.getText() : "-"));
		}
		return rows;
	}

	/** A context-menu item for the row at position, as the list's long press gives it. */
	private static RoboMenuItem menu(LocationsActivity activity, int id, int position) {
		// The position is used for both the position and the id. The target view is null because
		// no list row is needed.
		final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		// The item carries only its id and this menu info, which is all onContextItemSelected
		// reads here.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		};
	}

	private static EditText field(AlertDialog form, int id) {
		return (EditText) form.findViewById(id);
	}

	private static String text(AlertDialog form, int id) {
		// Reads the field's current text, whether it was typed or filled in by the form.
		return field(form, id).getText().toString();
	}

	private Location location(String name, String address, double latitude, double longitude) {
		// Each field is set as given, including null name, null address and zero coordinates.
		final Location l = new Location(context);
		l.name = name;
		l.address = address;
		l.latitude = latitude;
		l.longitude = longitude;
		// The row is stored straight away, before any activity is opened.
		l.save();
		return l;
	}

	private void gasAt(Location location) {
		// A purchase dated now, on its own Camry with a null make, which is needed only to refer
		// to the location.
		final Gas g = Fixtures.newGas(context, Fixtures.vehicle(context, 2012, null, "Camry"), new Date(), 100, 0, 0, false);
		// This reference is what blocks deleting the location and what a merge moves.
		g.location = location;
		g.save();
	}
}
