package com.ralveto.gl.module.setting;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;

/**
 * Settings screen. The preferences are read through cached values, so they are refreshed, and the
 * period lists marked stale, when the screen is left.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, not only when the screen finishes, so whatever screen shows next
		// reads the edited values rather than the cached ones.
		Preferences.refresh(this);
		TimePeriodArrayAdapter.invalidateAll();
	}
}
