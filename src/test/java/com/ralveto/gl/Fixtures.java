package com.ralveto.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Vehicle;

import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

/** Records and screen actions that several test classes share. */
public final class Fixtures {

	private Fixtures() {
	}

	/** A saved vehicle with this year, make and model. */
	public static Vehicle vehicle(Context context, int year, String make, String model) {
		final Vehicle vehicle = new Vehicle(context);
		vehicle.year = year;
		vehicle.make = make;
		vehicle.model = model;
		vehicle.save();
		return vehicle;
	}

	/** An unsaved fuel purchase of the vehicle. */
	public static Gas newGas(Context context, Vehicle vehicle, Date date, int odometer, float unitPrice, float totalCost,
			boolean filledUp) {
		final Gas gas = new Gas(context);
		gas.vehicle = vehicle;
		gas.date = date;
		gas.odometer = odometer;
		gas.unitPrice = unitPrice;
		gas.totalCost = totalCost;
		gas.filledUp = filledUp;
		return gas;
	}

	/** A saved fuel purchase of the vehicle. */
	public static Gas gas(Context context, Vehicle vehicle, Date date, int odometer, float unitPrice, float totalCost,
			boolean filledUp) {
		final Gas gas = newGas(context, vehicle, date, odometer, unitPrice, totalCost, filledUp);
		gas.save();
		return gas;
	}

	/** The first Button under root (root included) whose text is exactly text, or null. */
	public static Button button(View root, String text) {
		// contentEquals compares any CharSequence, so styled button text matches too; text must
		// not be null.
		if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
			return (Button) root;
		}
		if (root instanceof ViewGroup) {
			// Depth first in child order, so the first match in layout order wins.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				final Button b = button(((ViewGroup) root).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Clicks the Button with this text under root, asserting it is there and handles the click, then idles the main looper. */
	public static void click(View root, String text) {
		final Button button = button(root, text);
		// Fails with the text as message when no such button exists or performClick returns false
		// because no click listener is set.
		assertTrue(text, button != null && button.performClick());
		ShadowLooper.idleMainLooper();
	}

	/** Clicks the Button with this text in the activity's window, as click(View, String) does. */
	public static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	/** Waits for the text that a worker thread posts to the main thread, such as the EPA figures. */
	public static void waitFor(TextView view, String text) throws InterruptedException {
		// At most 100 tries of 50 ms, about 5 s; the assert then shows the text that was found.
		for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(text, view.getText().toString());
	}

	/** Joins the worker threads of owner's anonymous Thread classes, then runs what they posted to the main thread. */
	public static void awaitWorkers(Class<?> owner) {
		for (final Thread t : Thread.getAllStackTraces().keySet()) {
			// Anonymous classes are named Owner$1, Owner$2 and so on; only threads alive at this
			// moment are joined.
			if (t.getClass().getName().startsWith(owner.getName() + "$")) {
				try {
					// A thread still running after 5 s is left running without failing the test.
					t.join(5000);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		// Runs what the joined workers posted, only after all of them ended.
		ShadowLooper.idleMainLooper();
	}

	/** Presses the dialog's button (DialogInterface.BUTTON_*), then idles the main looper. */
	public static void press(AlertDialog dialog, int which) {
		// which must be a button the dialog has; getButton returns null otherwise.
		dialog.getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}
}
