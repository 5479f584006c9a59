/*
 * Checks the settings screen under Robolectric: the order of its six list preferences, and that
 * choices made through their dialogs reach SharedPreferences at once, but reach the static
 * Preferences and CommonPreferences caches only after the screen is left. The choose helper taps a
 * preference at its adapter position, checks that the dialog that opens belongs to it, and picks
 * the entry for a stored value. A Statistics activity kept open behind the screen shows that the
 * new unit system changes its figures once it resumes.
 */
package com.ralveto.gl.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveto.CommonPreferences;
import com.ralveto.gl.Fixtures;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.CompareMpg;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.stats.StatsActivity;
import com.ralveto.type.UnitSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The expected keys, in the order the screen lists them.
	 */
	private static final List<String> KEYS = Arrays.asList("unit_system", "currency_symbol", "short_date_format",
			"gas_price_ending", "compare_mpg", "aws_zone");

	/** Opens the preference at the list position the way a tap does, then taps the entry with this value. */
	private static void choose(SettingsActivity activity, String key, String value) {
		final PreferenceScreen screen = activity.getPreferenceScreen();
		final ListPreference pref = (ListPreference) activity.findPreference(key);
		// Finds the preference's position in the root adapter, which is where a tap on the list
		// lands; if the key is missing nothing is clicked and the title check below fails.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
			if (screen.getRootAdapter().getItem(i) == pref) {
				activity.getListView().performItemClick(null, i, i);
			}
		}
		ShadowLooper.idleMainLooper();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pref.getDialogTitle(), shadowOf(dialog).getTitle());
		// findIndexOfValue maps the stored value, such as "Metric", to the entry position in the
		// dialog; a value that is not among the entries gives -1.
		shadowOf(dialog).clickOnItem(pref.findIndexOfValue(value));
		ShadowLooper.idleMainLooper();
	}

	// J9: the settings screen shows the six preferences; choosing compare_mpg and unit_system and leaving the
	// screen stores them and refreshes the Preferences and CommonPreferences caches.
	@Test
	public void changesReachCachesOnLeaving() {
		// The Statistics tab, open behind the screen: 280 on 10 is 28 MPG, or 3.57 L/100km.
		final Context context = RuntimeEnvironment.getApplication();
		// Resets the static caches from the current preferences, since other test classes may have
		// changed them.
		Preferences.refresh(context);
		final Vehicle car = Fixtures.vehicle(context, 2012, "Toyota", "Camry");
		// Each fill-up is 40 total at 4 per unit, so 10 units; the odometer moves 1000 to 1280
		// between them.
		Fixtures.gas(context, car, new Date(System.currentTimeMillis() - 9 * 86400000L), 1000, 4f, 40f, true);
		Fixtures.gas(context, car, new Date(System.currentTimeMillis() - 86400000L), 1280, 4f, 40f, true);
		// Statistics is built first and stays alive, so it can be resumed after the settings
		// screen closes.
		final ActivityController<StatsActivity> stats = Robolectric.buildActivity(StatsActivity.class).setup();
		final ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		final SettingsActivity activity = controller.get();
		final PreferenceScreen screen = activity.getPreferenceScreen();
		final List<String> keys = new ArrayList<String>();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			keys.add(screen.getPreference(i).getKey());
		}
		assertEquals(KEYS, keys);
		assertEquals("Compare Fuel Economy With", activity.findPreference("compare_mpg").getTitle());

		Preferences.refresh(activity);
		assertSame(CompareMpg.Official, Preferences.getCompareMpg());
		// Each choice is stored in SharedPreferences straight away, as the next two asserts show,
		// while the caches are checked only after the screen is left.
		choose(activity, "compare_mpg", "User");
		choose(activity, "unit_system", "Metric");
		assertEquals("User", PreferenceManager.getDefaultSharedPreferences(activity).getString("compare_mpg", null));
		assertEquals("Metric", PreferenceManager.getDefaultSharedPreferences(activity).getString("unit_system", null));

		// The caches hold the new values only after the screen goes through pause, stop and
		// destroy.
		controller.pause().stop().destroy();
		assertSame(CompareMpg.User, Preferences.getCompareMpg());
		assertSame(UnitSystem.Metric, CommonPreferences.getUnitSystem());
		// Pausing and resuming Statistics makes it rebuild its rows with the new unit system.
		stats.pause().resume();
		final ListView list = stats.get().getListView();
		// Populates the ListView's child views so getChildAt(0) returns a laid-out row.
		shadowOf(list).populateItems();
		assertEquals("3.57", ((TextView) list.getChildAt(0).findViewById(R.id.txt_avg_mpg)).getText().toString());
	}
}
