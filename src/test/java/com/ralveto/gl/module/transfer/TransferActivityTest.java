/*
 * Checks backup and restore end to end under Robolectric: the raw database copy made at launch,
 * the Data screen reached from the menu, zip backups to external storage and email, and restores
 * through the screen's confirm dialog. External storage is marked mounted before each test. Work
 * that runs off the main thread is waited on by polling: a loop idles the main looper and sleeps
 * until the expected file or dialog shows up. The helpers at the end build vehicles and purchases
 * on a fixed date, press Restore with its confirmation and read back the result, and read the
 * last-backup label.
 */
package com.ralveto.gl.module.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveto.gl.Fixtures;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Location;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.gl.module.gas.GasActivity;
import com.ralveto.gl.module.main.MainActivity;
import com.ralveto.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The Data screen (J6, J31-J33), the raw database backup at start (J2) and the backup/restore rules beneath them. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityTest {

	/**
	 * The application context for the current test, set in setUp.
	 */
	private Context context;

	@Before
	public void setUp() {
		// Marks external storage as mounted, so code that checks the storage state finds it
		// available for writing backups.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
	}

	// J2: every launch copies the database file into <external storage>/com.ralveto.gl/backup.
	@Test
	public void launchCopiesRawDatabase() throws Exception {
		vehicle("Camry");
		// Launches MainActivity as the launcher would, which sets off the database copy.
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
				.setup();
		final File copy = new File(Environment.getExternalStorageDirectory(), "com.ralveto.gl/backup/GasLog.db");
		// Polls up to 50 times, 100 ms apart (about five seconds), until the copy has content,
		// because the copy is written off the main thread.
		for (int i = 0; i < 50 && copy.length() == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		final byte[] header = new byte[15];
		try (FileInputStream in = new FileInputStream(copy)) {
			assertEquals(15, in.read(header));
		}
		// The first 15 bytes of an SQLite database file spell this header, so the copy is a real
		// database file and not an empty or partial one.
		assertEquals("SQLite format 3", new String(header, "US-ASCII"));
		// Opened read-only from the copy's path, so the vehicle found below comes from the copy
		// and not from the live database.
		final SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("SELECT model FROM Vehicles", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("Camry", c.getString(0));
		} finally {
			db.close();
		}
	}

	// J6: menu Data opens the Data screen, which has no backup yet.
	@Test
	public void menuDataOpensTransferActivity() {
		vehicle("Camry");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_data)));
		final Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TransferActivity.class.getName(), next.getComponent().getClassName());
		// The Data screen is built from the intent the menu started, so the extras and component
		// are those the menu supplies.
		final TransferActivity data = Robolectric.buildActivity(TransferActivity.class, next).setup().get();
		assertEquals("Not backed up yet", label(data));
	}

	// J31: Backup to Device writes a zip of Vehicle, Gas and version, tells where, updates the label and keeps rolling copies.
	@Test
	public void backupToDevice() throws Exception {
		gas(vehicle("Camry"), 1000, null);
		final TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		// Robolectric runs the backup within the click, so the result alert and the files can be
		// checked straight after it.
		Fixtures.click(activity, "Backup to Device");
		final AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Backup Completed", shadowOf(alert).getTitle().toString());
		assertEquals("Successfully backed up data to com.ralveto.gl/backup/GasLogBackup.zip", shadowOf(alert).getMessage().toString());
		assertTrue(label(activity).startsWith("Last Backup Date: "));
		// The label's container still holds just the label after the backup.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.txt_transfer_last_backup_date).getParent()).getChildCount());

		final File zip = BackupRestore.getBackupFile(activity);
		final List<String> entries = new ArrayList<String>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				entries.add(e.getName());
			}
		}
		// Entry names in the order they were written into the zip.
		assertEquals("[Vehicle, Gas, version]", entries.toString());
		// A backup also leaves a numbered copy next to the zip, and a second backup adds the next
		// number.
		assertTrue(new File(zip.getPath() + ".1").exists());
		// The per-table Gas file used to build the zip is not left in the backup folder
		// afterwards.
		assertTrue(!new File(zip.getParentFile(), "Gas").exists());

		Fixtures.click(activity, "Backup to Device");
		assertTrue(new File(zip.getPath() + ".2").exists());
	}

	// J32: Backup and Email hands the zip to an email app through the chooser.
	@Test
	public void backupAndEmail() {
		vehicle("Camry");
		final TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		Fixtures.click(activity, "Backup and Email");
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("GasLog - Backup File", send.getStringExtra(Intent.EXTRA_SUBJECT));
		final File zip = BackupRestore.getBackupFile(activity);
		assertEquals(Uri.fromFile(zip), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(zip.exists());
		assertTrue(label(activity).startsWith("Last Backup Date: "));
	}

	// J33: Restore, once confirmed, replaces the data by the backup and re-links each Gas to its restored Vehicle.
	@Test
	public void restoreFromDevice() throws Exception {
		final Gas gas = gas(vehicle("Camry"), 1234, "full tank");
		// A purchase at a saved place restores too, though the backup holds no Location rows.
		gas.location = new Location(context);
		gas.location.save();
		gas.save();
		final TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		Fixtures.click(activity, "Backup to Device");
		// Deleting the purchase and adding another vehicle makes the live data differ from the
		// backup, so the checks below can only pass if the restore replaced it.
		gas.delete();
		vehicle("Civic");
		final ActivityController<GasActivity> fuel = Robolectric.buildActivity(GasActivity.class).setup();
		// The Fuel list is shown with the All filter, so after the restore its row count is the
		// restored purchase count.
		fuel.get().findViewById(R.id.btn_all).performClick();

		assertEquals("Restore Completed", restore(activity));
		fuel.pause().resume();
		assertEquals(1, fuel.get().getListView().getCount());
		final List<Vehicle> vehicles = Vehicle.query(context, Vehicle.class);
		assertEquals(1, vehicles.size());
		assertEquals("Camry", vehicles.get(0).model);
		final List<Gas> gases = Gas.query(context, Gas.class);
		assertEquals(1, gases.size());
		assertEquals(1234, gases.get(0).odometer);
		assertEquals("full tank", gases.get(0).notes);
		// The restored purchase points to the restored Camry's id, not to an id left over from
		// before the restore.
		assertEquals(vehicles.get(0).getId(), gases.get(0).vehicle.getId());
	}

	// J33: with no backup file the restore says so and leaves the data alone.
	@Test
	public void restoreWithoutBackupFile() throws Exception {
		vehicle("Camry");
		final TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		assertEquals("Backup File Not Found", restore(activity));
		assertEquals(1, Vehicle.query(context, Vehicle.class).size());
	}

	// Rule: quoted, multi-line values (also in a middle column) and nulls survive a backup and restore.
	@Test
	public void backupRestoreKeepsQuotedMultiLineValuesAndNulls() throws Exception {
		final Vehicle vehicle = vehicle("C250");
		// Quotes, a comma and newlines in a middle column of the Vehicle row.
		vehicle.option = "Auto \"S7\",\n4 cyl\n1.8 L";
		vehicle.save();
		final String notes = "Line one, \"quoted\"\n\nline \"three\"";
		gas(vehicle, 5, notes);
		BackupRestore.backup(context, false);
		// Called directly rather than through the screen, so the return code itself is checked.
		assertEquals(BackupRestore.ReturnCode.OK, BackupRestore.restore(context));

		final Vehicle v = Vehicle.query(context, Vehicle.class).get(0);
		assertEquals("Auto \"S7\",\n4 cyl\n1.8 L", v.option);
		assertEquals("C250", v.model);
		// Fields that were null before the backup come back null.
		assertNull(v.plate);
		assertNull(v.epaVehicleId);
		assertNull(v.userAverageMpg);
		final Gas g = Gas.query(context, Gas.class).get(0);
		assertEquals(notes, g.notes);
		assertNull(g.location);
		assertTrue(g.filledUp);
		assertEquals(v.getId(), g.vehicle.getId());
	}

	// Rule: a restore that fails half-way (a corrupt Gas file) puts the data back from the safety backup.
	@Test
	public void failedRestoreRollsBack() throws Exception {
		gas(vehicle("Camry"), 777, null);
		final File zip = BackupRestore.getBackupFile(context);
		final File dir = zip.getParentFile();
		final File vehicles = new File(dir, "Vehicle");
		final File gases = new File(dir, "Gas");
		// Writes per-table files by hand: one Vehicle row, and a Gas row with only two values
		// under three header columns.
		FileUtils.writeFile(context, vehicles, "mId,year,model\n7,2001,Other\n");
		FileUtils.writeFile(context, gases, "mId,vehicle,odometer\n1,7\n");
		// The hand-built zip is written over the backup file, so the restore reads it.
		FileUtils.zip(zip, vehicles, gases);

		final TransferActivity activity = Robolectric.buildActivity(TransferActivity.class).setup().get();
		assertEquals("Restore Failed", restore(activity));
		final List<Vehicle> list = Vehicle.query(context, Vehicle.class);
		// After the failure the original Camry and its purchase are back, still linked by id.
		assertEquals(1, list.size());
		assertEquals("Camry", list.get(0).model);
		final Gas g = Gas.query(context, Gas.class).get(0);
		assertEquals(777, g.odometer);
		assertEquals(list.get(0).getId(), g.vehicle.getId());
	}

	/** Presses Restore from Device and Yes, waits for the background work and returns the result alert's title. */
	private static String restore(TransferActivity activity) throws InterruptedException {
		Fixtures.click(activity, "Restore from Device");
		final AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Warning", shadowOf(confirm).getTitle().toString());
		// Presses Yes on the Warning dialog, which starts the restore in the background.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls up to 50 times, 100 ms apart, for an alert that is not the confirmation, has a
		// positive button and is not titled "Restoring"; the title of the first such alert is the
		// result, or null if none appears in about five seconds.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			final AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != confirm && latest.getButton(DialogInterface.BUTTON_POSITIVE) != null
					&& !"Restoring".equals(String.valueOf(shadowOf(latest).getTitle()))) {
				return String.valueOf(shadowOf(latest).getTitle());
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static String label(Activity activity) {
		return ((TextView) activity.findViewById(R.id.txt_transfer_last_backup_date)).getText().toString();
	}

	private Vehicle vehicle(String model) {
		return Fixtures.vehicle(context, 2012, "Toyota", model);
	}

	private Gas gas(Vehicle vehicle, int odometer, String notes) {
		// A fixed purchase date with unit price 3.459 and total 40.5 marked as a full fill-up;
		// callers set only the odometer and notes.
		final Gas g = Fixtures.newGas(context, vehicle, new Date(1330000000000L), odometer, 3.459f, 40.5f, true);
		g.notes = notes;
		g.save();
		return g;
	}
}
