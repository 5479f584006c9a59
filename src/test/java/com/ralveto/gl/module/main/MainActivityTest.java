/*
 * Drives MainActivity under Robolectric through the launcher intent and checks its tabs, its
 * first-run and trial dialogs, its options menu and the intents it starts. Each test gets a fresh
 * application context, and a paused executor holds every AsyncTask until runStartUp, so a test
 * decides when start-up work and its dialogs happen: launch first, then runStartUp, then read the
 * alert. The trial clock is moved by writing INSTALLED_DATE into the default SharedPreferences
 * before a launch or a menu tap. Dialogs are read from Robolectric's shadow records, so the latest
 * alert can come from an earlier launch in the same test.
 */
package com.ralveto.gl.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.Menu;

import com.activeandroid.Application;
import com.ralveto.CommonPreferences;
import com.ralveto.gl.Fixtures;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.chart.ChartsActivity;
import com.ralveto.gl.module.gas.GasActivity;
import com.ralveto.gl.module.setting.SettingsActivity;
import com.ralveto.gl.module.stats.StatsActivity;
import com.ralveto.type.UnitSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Milliseconds in one day (24 * 60 * 60 * 1000). Tests set the install date back a whole
	 * number of days plus 60000 ms, which puts the elapsed time a minute past the day count: 16
	 * days back gives the expected "14 days", because 30 - 16 = 14.
	 */
	private static final long DAY = 86400000L;

	/**
	 * The Robolectric application, fetched again for every test, so SharedPreferences and the
	 * database are those of the current test's app.
	 */
	private Context context;
	/** Holds StartUpTask (backup and trial check) until runStartUp() runs it on a background thread. */
	private PausedExecutorService startUp;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		startUp = new PausedExecutorService();
		// From here on every AsyncTask goes to the paused executor and waits there until runAll,
		// so the start-up task's alerts appear only when runStartUp is called and not at some
		// unknown point during launch.
		ShadowPausedAsyncTask.overrideExecutor(startUp);
	}

	private MainActivity launch() {
		// An explicit component with ACTION_MAIN and CATEGORY_LAUNCHER, matching what the home
		// screen sends.
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.ralveto.gl", MainActivity.class.getName());
		// setup() takes the activity through create, start, post-create and resume. Idling the
		// main looper afterwards delivers posted messages, so dialogs shown through a post exist
		// before any assertion.
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private void runStartUp() {
		// Runs the queued background work on the calling thread, then idles the main looper so
		// results posted back to the UI thread, such as the trial alerts, are shown.
		startUp.runAll();
		ShadowLooper.idleMainLooper();
	}

	private void saveVehicle() {
		// With a vehicle saved, a launch is not a first run; firstRunVehicleDialogAndCountryPick
		// leaves this out to get the Add Vehicle and country dialogs.
		Fixtures.vehicle(context, 2010, "Honda", "Civic");
	}

	private static String title(Dialog dialog) {
		// String.valueOf turns a null title into "null", so equals and startsWith on the result
		// never throw.
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	private static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private void select(MainActivity activity, int itemId) {
		// A RoboMenuItem carrying only the id is passed as the tapped item, and the assert
		// requires the activity to report that it handled it.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(itemId)));
	}

	private Intent nextStarted(Activity activity) {
		// Each call takes the next recorded started intent off the shadow's queue, so consecutive
		// calls return different intents, or null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	// J0: the launcher starts MainActivity with the tabs Fuel, Statistics, Charts; each tab's activity starts
	// from its intent, and the options menu holds the six items.
	@Test
	public void launchShowsTabsAndMenu() {
		saveVehicle();
		final MainActivity activity = launch();
		final ShadowTabHost tabs = shadowOf(activity.getTabHost());
		assertEquals("Fuel", shadowOf(tabs.getCurrentTabSpec()).getIndicatorLabel());
		final String[] tags = { "fuel", "stats", "charts" };
		final String[] labels = { "Fuel", "Statistics", "Charts" };
		final Class<?>[] classes = { GasActivity.class, StatsActivity.class, ChartsActivity.class };
		for (int i = 0; i < tags.length; i++) {
			// The spec registered under this tag must have the matching label and an intent for
			// the matching activity.
			final ShadowTabHost.ShadowTabSpec tab = shadowOf(tabs.getSpecByTag(tags[i]));
			assertEquals(labels[i], tab.getIndicatorLabel());
			final Intent intent = tab.getContentAsIntent();
			assertEquals(classes[i].getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			final Activity child = Robolectric.buildActivity((Class<Activity>) classes[i], intent).setup().get();
			assertFalse(child.isFinishing());
		}
		final Menu menu = new RoboMenu(activity);
		// onCreateOptionsMenu must return true for the menu to be shown, and it must have inflated
		// all six ids into the fresh RoboMenu.
		assertTrue(activity.onCreateOptionsMenu(menu));
		for (final int id : new int[] { R.id.mnu_vehicles, R.id.mnu_trips, R.id.mnu_data, R.id.mnu_unlock, R.id.mnu_info,
				R.id.mnu_settings }) {
			assertNotNull(menu.findItem(id));
		}
	}

	// J1: a fresh install opens the vehicle dialog and the country pick; the pick stores the country's settings,
	// the Gas indexes exist, and a second launch reads them back and shows no first-run dialog.
	@Test
	public void firstRunVehicleDialogAndCountryPick() {
		final MainActivity activity = launch();
		// No vehicle was saved, so this launch is a fresh install.
		assertNull(Vehicle.first(context, Vehicle.class));
		final java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Add Vehicle is shown first and the country pick after it, so the pick is the latest
		// alert.
		assertEquals(2, shown.size());
		assertEquals("Add Vehicle", title(shown.get(0)));
		final AlertDialog countries = latestAlert();
		assertEquals("First Time Setup - Select Country", title(countries));
		// The pick cannot be dismissed, so the user must choose a country before going on.
		assertFalse(shadowOf(countries).isCancelable());
		assertEquals("UK", shadowOf(countries).getItems()[2]);
		// Position 2 is checked to be UK just above, so the settings asserted below are the UK
		// ones.
		shadowOf(countries).clickOnItem(2);

		assertEquals("£", prefs().getString("currency_symbol", null));
		assertEquals("dd/MM/yy", prefs().getString("short_date_format", null));
		assertEquals("Imperial", prefs().getString("unit_system", null));
		assertEquals("-1", prefs().getString("gas_price_ending", null));

		final Cursor c = ((Application) context).openDatabase().rawQuery(
				"SELECT name FROM sqlite_master WHERE type='index' AND tbl_name='Gas' ORDER BY name", null);
		final StringBuilder indexes = new StringBuilder();
		while (c.moveToNext()) {
			indexes.append(c.getString(0)).append(' ');
		}
		c.close();
		assertEquals("idxGas idxGasLocation idxGasVehicle ", indexes.toString());

		// The user saves the first vehicle; the next launch shows no first-run dialog and reads the pick back.
		saveVehicle();
		// Clears the dialog record so the loop below sees only the second launch's dialogs.
		ShadowDialog.reset();
		launch();
		for (final Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The title is passed as the failure message, so a failing run names the unexpected
			// dialog.
			assertFalse(title(dialog), "Add Vehicle".equals(title(dialog)) || title(dialog).startsWith("First Time"));
		}
		// These read the static caches rather than SharedPreferences, so they show that the second
		// launch loaded the stored pick.
		assertEquals("£", CommonPreferences.getCurrencySymbol());
		assertEquals(UnitSystem.Imperial, CommonPreferences.getUnitSystem());
		assertEquals("dd/MM/yy", Preferences.getShortDateFormat());
		assertTrue(Preferences.isManualEnterGasPriceEnding());
	}

	// J3: the second launch shows "Expires in 30 days"; at 15 days or less one more notice; an expired
	// trial shows the expiry dialog, whose Unlock opens the key's store page and whose cancel finishes the app.
	@Test
	public void trialNotices() {
		saveVehicle();
		launch();
		runStartUp();
		// A saved vehicle and a fresh preference store give the first notice, with the whole 30
		// days left.
		assertEquals("Trial Period Expires in 30 days", title(latestAlert()));

		prefs().edit().putLong("INSTALLED_DATE", System.currentTimeMillis() - 16 * DAY - 60000).commit();
		launch();
		runStartUp();
		assertEquals("Trial Period Expires in 14 days", title(latestAlert()));

		// 31 days and a minute back is past the 30-day trial, so the expiry dialog is expected
		// instead of a countdown.
		prefs().edit().putLong("INSTALLED_DATE", System.currentTimeMillis() - 31 * DAY - 60000).commit();
		final MainActivity activity = launch();
		runStartUp();
		final AlertDialog expired = latestAlert();
		assertEquals("Trial Period Expired", title(expired));
		assertEquals("Unlock ($0.99)", expired.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		Fixtures.press(expired, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.ralveto.gl.key", nextStarted(activity).getDataString());
		// Unlock only opens the store page; the activity keeps running.
		assertFalse(activity.isFinishing());

		final MainActivity again = launch();
		runStartUp();
		// Cancel, not a button, is the path that must finish the app; the looper idle lets the
		// cancel listener run before the check.
		latestAlert().cancel();
		ShadowLooper.idleMainLooper();
		assertTrue("cancelling the expiry dialog finishes the app", again.isFinishing());
	}

	// J3 rules: the first run shows no trial notice and does not start the trial clock; a launch that finds
	// 15 days or less with no notice shown yet gives the 30-day notice first and the 15-day one next time.
	@Test
	public void trialClockAndNoticeOrder() {
		final MainActivity first = launch();
		runStartUp();
		// Without a vehicle the latest alert after start-up is still the country pick, so no trial
		// notice was added on top of it.
		assertEquals("First Time Setup - Select Country", title(latestAlert()));
		assertFalse(prefs().contains("INSTALLED_DATE"));
		assertFalse(first.isFinishing());

		saveVehicle();
		// 20 days and a minute back leaves 10 days, already under 15, while neither notice flag is
		// set yet.
		prefs().edit().putLong("INSTALLED_DATE", System.currentTimeMillis() - 20 * DAY - 60000).commit();
		launch();
		runStartUp();
		assertEquals("Trial Period Expires in 10 days", title(latestAlert()));
		// Only the 30-day notice is marked as shown, even though 10 days is under 15.
		assertTrue(Preferences.isLessThan30DaysNoticeShown(context));
		assertFalse(Preferences.isLessThan15DaysNoticeShown(context));
		// The reference lets the next check tell a newly shown dialog from this one, since both
		// carry the same title.
		final AlertDialog before = latestAlert();
		launch();
		runStartUp();
		assertFalse(before == latestAlert());
		assertEquals("Trial Period Expires in 10 days", title(latestAlert()));
		// The second launch gives the 15-day notice, and only now is its flag set.
		assertTrue(Preferences.isLessThan15DaysNoticeShown(context));
	}

	// J5: menu Trips without TripLog offers its store page; with TripLog installed its launch intent starts.
	@Test
	public void menuTrips() {
		saveVehicle();
		final MainActivity activity = launch();
		select(activity, R.id.mnu_trips);
		final AlertDialog intro = latestAlert();
		assertEquals("Introducing TripLog", title(intro));
		// The positive button leads to TripLog's store page while TripLog is not installed.
		Fixtures.press(intro, AlertDialog.BUTTON_POSITIVE);
		final Intent store = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.ralveto.triplog", store.getDataString());

		final ComponentName tripLog = new ComponentName("com.ralveto.triplog", "com.ralveto.triplog.MainActivity");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(tripLog);
		final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registers a TripLog activity with a launcher filter in the shadow package manager, so
		// TripLog now counts as installed and has a launch activity.
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(tripLog, launcher);
		// Cleared so the null check below shows the second tap opened no dialog at all.
		ShadowDialog.reset();
		select(activity, R.id.mnu_trips);
		assertEquals(tripLog, nextStarted(activity).getComponent());
		assertNull(ShadowDialog.getLatestDialog());
	}

	// J7: menu Unlock shows the trial days left; Unlock opens the key's store page.
	@Test
	public void menuUnlock() {
		saveVehicle();
		final MainActivity activity = launch();
		// The install date is written after launch and is picked up when the menu item is tapped:
		// 5 days and a minute back gives 25 days left.
		prefs().edit().putLong("INSTALLED_DATE", System.currentTimeMillis() - 5 * DAY - 60000).commit();
		select(activity, R.id.mnu_unlock);
		final AlertDialog dialog = latestAlert();
		assertEquals("Trial Period Expires in 25 days", title(dialog));
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).startsWith("Your 30-day trial period will expire in 25 days."));
		Fixtures.press(dialog, AlertDialog.BUTTON_POSITIVE);
		final Intent store = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.ralveto.gl.key", store.getDataString());
	}

	// J8: menu Info offers Email Us (chooser over ACTION_SEND to the contact address), Rate Us (this app's store
	// page) and Share (chooser over ACTION_SEND text/plain with the link).
	@Test
	public void menuInfo() {
		saveVehicle();
		final MainActivity activity = launch();
		select(activity, R.id.mnu_info);
		assertEquals("Information", title(latestAlert()));
		assertEquals(Arrays.asList("Email Us", "Rate Us", "Share"), Arrays.asList(shadowOf(latestAlert()).getItems()));
		// Item 0 is Email Us; the chooser intent wraps the real ACTION_SEND intent in
		// EXTRA_INTENT.
		shadowOf(latestAlert()).clickOnItem(0);
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Arrays.asList("support@example.com"), Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals("GasLog", send.getStringExtra(Intent.EXTRA_SUBJECT));

		// The Information list is opened again before each pick, and every pick is read from the
		// newest alert.
		select(activity, R.id.mnu_info);
		shadowOf(latestAlert()).clickOnItem(1);
		final Intent rate = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.ralveto.gl", rate.getDataString());

		select(activity, R.id.mnu_info);
		shadowOf(latestAlert()).clickOnItem(2);
		chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Recommending GasLog", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.example/app"));
	}

	// J9: menu Settings starts SettingsActivity (the screen itself: SettingsActivityTest).
	@Test
	public void menuSettings() {
		saveVehicle();
		final MainActivity activity = launch();
		select(activity, R.id.mnu_settings);
		// Only the started intent's class is checked here; SettingsActivityTest covers the screen
		// itself.
		assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
