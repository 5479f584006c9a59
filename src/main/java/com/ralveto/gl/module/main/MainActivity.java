/*
 * Hosts the app's three tabbed screens and its options menu, and runs startup work. onCreate first
 * refreshes preferences and does first-time setup. When no vehicle exists, that setup opens the
 * vehicle form and a country picker and sets popupShown. onCreate then builds the tabs and starts
 * StartUpTask. That task backs up the database and checks the trial period off the main thread,
 * posting any dialog back to it, and skips the check while popupShown is set.
 */
package com.ralveto.gl.module.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;

import com.activeandroid.Application;
import com.ralveto.CommonPreferences;
import com.ralveto.Country;
import com.ralveto.gl.Preferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.chart.ChartsActivity;
import com.ralveto.gl.module.gas.GasActivity;
import com.ralveto.gl.module.setting.SettingsActivity;
import com.ralveto.gl.module.stats.StatsActivity;
import com.ralveto.gl.module.transfer.TransferActivity;
import com.ralveto.gl.module.vehicle.VehicleForm;
import com.ralveto.gl.module.vehicle.VehiclesActivity;
import com.ralveto.util.FileUtils;
import com.ralveto.util.ObjectUtils;
import com.ralveto.util.ViewUtils;

/**
 * Program entry point.
 */
public class MainActivity extends TabActivity
{
	/**
	 * Folder name passed to FileUtils.backupRawDatabase each time StartUpTask runs.
	 */
	private static final String BACKUP_DIR = "backup";
	/**
	 * Set by insertData when the first-run dialogs are shown; checkTrialPeriod returns early while
	 * it is true, so trial dialogs never appear in the same launch as first-run setup.
	 */
	private boolean popupShown = false;

	/**
	 * Built when the activity object is constructed, before onCreate; insertData, the vehicle
	 * option button and onCreateDialog all share this one instance.
	 */
	private VehicleForm vehicleForm = new VehicleForm(this, null);

	@Override public void onCreate(final Bundle savedInstanceState)
	{
		// Setup runs before the tabs and StartUpTask so that popupShown already holds this
		// launch's value when the background check reads it.
		Preferences.refresh(this);
		insertData();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		final Resources res = getResources();
		final TabHost tabHost = getTabHost();

		// Add Fuel/Gas Log tab
		tabHost.addTab(tabHost.newTabSpec("fuel")
				.setIndicator("Fuel", res.getDrawable(R.drawable.tab_gas))
				.setContent(new Intent().setClass(this, GasActivity.class)));

		// Add Computed Stats tab.
		tabHost.addTab(tabHost.newTabSpec("stats").setIndicator("Statistics", res.getDrawable(R.drawable.tab_stats))
				.setContent(new Intent().setClass(this, StatsActivity.class)));

		// Add Charts/Reports tab.
		tabHost.addTab(tabHost.newTabSpec("charts").setIndicator("Charts", res.getDrawable(R.drawable.tab_reports))
				.setContent(new Intent().setClass(this, ChartsActivity.class)));

		// Opens on the fuel tab, the first one added.
		tabHost.setCurrentTab(0);

		// Backup and trial period check in the background.
		new StartUpTask().execute();
	}

	@Override public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Stays true for every item listed below; only unknown ids take the superclass's answer.
		boolean handled = true;

		switch (item.getItemId())
		{
		case R.id.mnu_vehicles:
			startActivity(new Intent(this, VehiclesActivity.class));
			break;

		case R.id.mnu_trips:
			startTripLog();
			break;

		case R.id.mnu_data:
			startActivity(new Intent(this, TransferActivity.class));
			break;

		case R.id.mnu_unlock:
			unlock();
			break;

		case R.id.mnu_info:
			if (!isFinishing())
			{
				new AlertDialog.Builder(this).setTitle("Information").setNegativeButton(android.R.string.cancel, null)
						.setItems(new String[] { "Email Us", "Rate Us", "Share" },
								new DialogInterface.OnClickListener()
								{
									@Override public void onClick(final DialogInterface dialog, final int which)
									{
										// which is the position in the three labels above: 0
										// emails, 1 opens the store page, 2 shares.
										switch (which)
										{
										case 0:
											ViewUtils.sendEmail(MainActivity.this,
													getString(R.string.short_app_name), "");
											break;

										case 1:
											// The store link is the market_url string with this
											// app's package name appended.
											startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
													.parse(getString(R.string.market_url) + getPackageName())));
											break;
										case 2:
											share();
											break;
										}
									}
								}).show();
			}
			break;

		case R.id.mnu_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	private void startTripLog()
	{
		// Null when the companion app is not installed, in which case the user is offered its
		// store page instead.
		final Intent intent = getPackageManager().getLaunchIntentForPackage(getString(R.string.triplog_package_name));
		if (intent != null)
		{
			startActivity(intent);
		} else
		{
			ViewUtils.alert(MainActivity.this, "Introducing TripLog",
					"TripLog is a companion app from us that tracks vehicle mileage and expenses. Would you like to look at it in the Play Store?",
					new DialogInterface.OnClickListener()
					{
						@Override public void onClick(final DialogInterface pDialog, final int pWhich)
						{
							startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
									.parse(getString(R.string.market_url) + getString(R.string.triplog_package_name))));
						}
					});
		}
	}

	private void unlock()
	{
		// Unlocked users get the thank-you and rating prompt; others see how many trial days
		// remain.
		if (Preferences.isUnlocked(this))
		{
			// Do ratings.
			thankAndRate(this);
		} else
		{
			final int daysToExpire = Preferences.getTrialExpireDays(this);
			// The dialog is attached to the root activity from ViewUtils and skipped if that
			// activity is finishing.
			if (!ViewUtils.getRootActivity(MainActivity.this).isFinishing())
			{
				new AlertDialog.Builder(ViewUtils.getRootActivity(MainActivity.this))
						.setTitle("Trial Period Expires in " + daysToExpire + " days")
						.setMessage("Your 30-day trial period will expire in " + daysToExpire
								+ " days. Please purchase and install the unlock key to continue to use this app.")
						.setPositiveButton("Unlock ($0.99)", new DialogInterface.OnClickListener()
						{
							@Override public void onClick(final DialogInterface pDialog, final int pWhich)
							{
								Preferences.openUnlockKeyPage(MainActivity.this);
							}
						}).setNegativeButton("Cancel", null).show();
			}
		}
	}

	private void share()
	{
		// Plain text goes through the system chooser, so the user picks which app sends it.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Recommending " + getString(R.string.app_name));
		sendIntent.putExtra(
				Intent.EXTRA_TEXT,
				"I'm using this awesome Android app, " + getString(R.string.short_app_name)
						+ ". It calculates gas mileage for fuel economy. You should check it out. http://share.example/app");
		startActivity(Intent.createChooser(sendIntent, "Share this app via"));
	}

	/**
	 * Runs the backup and then the trial check on a background thread; dialogs are posted to the
	 * main thread through ViewUtils.runOnMainThread, since they cannot be built here.
	 */
	private class StartUpTask extends AsyncTask<Void, Void, Void>
	{

		/**
		 * Written by checkTrialPeriod before displayTrialMessage is posted; that runnable reads it
		 * to fill its title and message.
		 */
		int daysToExpire;

		@Override protected Void doInBackground(final Void... params)
		{
			dailyBackup();
			checkTrialPeriod();
			return null;
		}

		private void dailyBackup()
		{
			FileUtils.backupRawDatabase(MainActivity.this, BACKUP_DIR);
		}

		private void checkTrialPeriod()
		{
			if (popupShown)
			{
				return;
			}

			final Activity activity = MainActivity.this;

			if (Preferences.isUnlocked(activity))
			{
				return;
			}

			// Return if the activity has been terminated.
			if (activity.isFinishing())
			{
				return;
			}

			daysToExpire = Preferences.getTrialExpireDays(activity);
			// A negative count means the trial is over: the dialog offers only the unlock button,
			// and cancelling it finishes the activity.
			if (daysToExpire < 0)
			{
				final MainActivity mainActivity = MainActivity.this;
				// Main thread.
				ViewUtils.runOnMainThread(activity, new Runnable()
				{
					@Override public void run()
					{
						// UI thread.
						new AlertDialog.Builder(ViewUtils.getRootActivity(mainActivity)).setTitle("Trial Period Expired")
								.setMessage(
										"Your 30-day trial period has expired."
												+ " Please purchase and install the unlock key to continue to use this app.")
								.setPositiveButton("Unlock ($0.99)", new DialogInterface.OnClickListener()
								{
									@Override public void onClick(final DialogInterface pDialog, final int pWhich)
									{
										Preferences.openUnlockKeyPage(mainActivity);
									}
								}).setOnCancelListener(new DialogInterface.OnCancelListener()
								{
									@Override public void onCancel(final DialogInterface pDialog)
									{
										mainActivity.finish();
									}
								}).show();
					}
				});

			} else if (daysToExpire <= 30 && !Preferences.isLessThan30DaysNoticeShown(activity))
			{
				// Main thread.
				ViewUtils.runOnMainThread(activity, displayTrialMessage);
				// The flag is stored as soon as the notice is posted, so each threshold's notice
				// is posted at most once. With 10 days left and neither flag set, this branch wins
				// and the 15-day notice waits for a later launch, when the 30-day flag is already
				// set.
				Preferences.setLessThan30DaysNoticeShown(activity);
			} else if (daysToExpire <= 15 && !Preferences.isLessThan15DaysNoticeShown(activity))
			{
				// Main thread.
				ViewUtils.runOnMainThread(activity, displayTrialMessage);
				Preferences.setLessThan15DaysNoticeShown(activity);
			}

		}

		/**
		 * Shared by both notice branches; unlike the expired dialog, its "Try" button simply
		 * dismisses it.
		 */
		private final Runnable displayTrialMessage = new Runnable()
		{
			@Override public void run()
			{
				// UI thread.
				new AlertDialog.Builder(ViewUtils.getRootActivity(MainActivity.this))
						.setTitle("Trial Period Expires in " + daysToExpire + " days")
						.setMessage("Your 30-day trial period will expire in " + daysToExpire
								+ " days. Please purchase and install the unlock key to continue to use this app.")
						.setPositiveButton("Unlock ($0.99)", new DialogInterface.OnClickListener()
						{
							@Override public void onClick(final DialogInterface pDialog, final int pWhich)
							{
								Preferences.openUnlockKeyPage(MainActivity.this);
							}
						}).setNegativeButton("Try", null).show();
			}
		};
	}

	// Actions from within the application.
	public void onVehicleOptionButtonClick(final View vehicleOptionButton)
	{
		vehicleForm.queryVehicleOptions();
	}

	@Override protected Dialog onCreateDialog(final int id)
	{
		// Only the vehicle form's dialog id is built here; every other id goes to the default
		// handling.
		return id == vehicleForm.getDialogId() ? vehicleForm.onCreate() : super.onCreateDialog(id);
	}

	/**
	 * Initialize vehicle.
	 */
	private void insertData()
	{
		// Show first run.
		if (Vehicle.first(this, Vehicle.class) != null)
		{
			// A stored vehicle means setup has already happened, so nothing below runs.
			return;
		}
		vehicleForm.show(null);
		popupShown = true;

		// Indexes Gas by date, vehicle and location; IF NOT EXISTS makes the statements harmless
		// if they run again.
		final SQLiteDatabase db = ((Application) getApplicationContext()).openDatabase();
		db.execSQL("CREATE INDEX IF NOT EXISTS idxGas ON Gas(date);");
		db.execSQL("CREATE INDEX IF NOT EXISTS idxGasVehicle ON Gas(vehicle);");
		db.execSQL("CREATE INDEX IF NOT EXISTS idxGasLocation ON Gas(location);");

		if (!isFinishing())
		{
			// Not cancelable, so the user must pick a country before the dialog closes.
			new AlertDialog.Builder(this).setTitle("First Time Setup - Select Country").setCancelable(false)
					.setItems(Country.toStringArray(), new DialogInterface.OnClickListener()
					{
						@Override public void onClick(final DialogInterface pDialog, final int pWhich)
						{
							// The tapped position is turned into a Country constant; USA is used
							// when no constant matches.
							Country country = ObjectUtils.valueOf(Country.class, pWhich);
							if (country == null)
							{
								country = Country.USA;
							}

							final Context c = MainActivity.this;

							// The chosen country sets the currency symbol, short date format, unit
							// system and gas price ending together.
							CommonPreferences.setCurrencySymbol(c, country.currencySymbol);
							Preferences.setShortDateFormat(c, country.shortDateFormat);
							CommonPreferences.setUnitSystem(c, country.unitSystem);
							Preferences.setGasPriceEnding(c, country.gasPriceEnding);
						}
					}).show();
		}
	}

	/**
	 * Static and takes any activity; the dialog is attached to that activity's root from ViewUtils
	 * and skipped if the root is finishing.
	 */
	public static void thankAndRate(final Activity activity)
	{
		if (!ViewUtils.getRootActivity(activity).isFinishing())
			new AlertDialog.Builder(ViewUtils.getRootActivity(activity)).setTitle("Thank you")
					.setMessage(
							"Thank you for purchasing GasLog.\n\n"
									+ "If you like the app, please give us 5-star rating on Play Store. "
									+ "We will put our best effort in making better products. Thank you!")
					.setPositiveButton("Rate 5 Stars", new DialogInterface.OnClickListener()
					{
						@Override public void onClick(final DialogInterface pDialog, final int pWhich)
						{
							// Opens this app's store page: market_url followed by the package
							// name.
							activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
									.parse(activity.getString(R.string.market_url) + activity.getPackageName())));
						}
					}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
