/*
 * Asserts nothing: it starts the StandInServer, builds MainActivity from the launcher intent
 * through Robolectric's setup (create to resume), then prints the current tab, the activity each
 * tagged tab opens, and the title of each shown dialog.
 */
package com.ralveto.gl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.ralveto.gl.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

import standin.StandInServer;

/**
 * The start command (README): launches MainActivity from the launcher intent on a fresh install, with the
 * stand-in server running, and prints what the first screen shows. Run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// The server is started first, before any activity exists, and its return value is printed
		// as the port.
		System.out.println("Stand-in server on port " + StandInServer.start());
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.ralveto.gl", MainActivity.class.getName());
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// Runs the tasks queued on the main looper during setup, so that work posted there has run
		// before the screen is read.
		ShadowLooper.idleMainLooper();
		final ShadowTabHost tabs = Shadows.shadowOf(activity.getTabHost());
		System.out.println("Started " + activity.getComponentName().flattenToShortString() + ", current tab: "
				+ Shadows.shadowOf(tabs.getCurrentTabSpec()).getIndicatorLabel());
		for (final String tag : new String[] {"fuel", "stats", "charts"}) {
			final ShadowTabSpec tab = Shadows.shadowOf(tabs.getSpecByTag(tag));
			// Each of the three tags must name a tab whose content is an intent for this line to
			// print rather than throw.
			System.out.println("Tab " + tab.getIndicatorLabel() + " -> " + tab.getContentAsIntent().getComponent().getShortClassName());
		}
		for (final Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("Showing dialog: "
					+ (dialog instanceof AlertDialog ? Shadows.shadowOf((AlertDialog) dialog).getTitle() : dialog));
		}
	}
}
