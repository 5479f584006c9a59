package com.ralveto.gl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;

import com.ralveto.gl.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The start command (README): launches MainActivity from the launcher intent on a fresh install, with the
 * stand-in server running, and prints what the first screen shows. Run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		System.out.println("Stand-in server on port " + StandInServer.start());
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.ralveto.gl", MainActivity.class.getName());
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ShadowLooper.idleMainLooper();
		final TabHost tabs = activity.getTabHost();
		System.out.println("Started " + activity.getComponentName().flattenToShortString() + " with "
				+ tabs.getTabWidget().getTabCount() + " tabs, current: " + tabs.getCurrentTabTag());
		for (final Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("Showing dialog: "
					+ (dialog instanceof AlertDialog ? org.robolectric.Shadows.shadowOf((AlertDialog) dialog).getTitle() : dialog));
		}
	}
}
