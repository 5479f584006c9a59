/*
 * Activity screen that backs up and restores the app's data. A backup writes a file through
 * BackupRestore.backup, then either reports where the file is in an alert or attaches it to an
 * email, and re-reads the last-backup label. A restore first asks the user to confirm, then runs
 * RestoreWork under a progress dialog. RestoreWork turns the restore result into a title and
 * message and posts an alert back through runOnMainThread. An IOException during backup or restore
 * is logged with its stack trace and shown to the user.
 */
package com.ralveto.gl.module.transfer;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.ActiveRecordUtils;
import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.gl.R;
import com.ralveto.gl.adapter.TimePeriodArrayAdapter;
import com.ralveto.util.FileUtils;
import com.ralveto.util.ObjectUtils;
import com.ralveto.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class TransferActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_transfer);
		// Fill the label when the screen opens, so a previous backup's date shows at once.
		updateLastBackupDate();
	}

	private void updateLastBackupDate() {
		Date date = CommonPreferences.getLastBackupDate(this);
		// A null stored date shows the fallback text; otherwise the date part goes through
		// Android's DateFormat with the pattern constant, and the time part goes through the
		// SHORT_TIME_FORMAT object's own format method.
		getLastBackupDate().setText(
				date == null
						? "Not backed up yet"
						: "Last Backup Date: "
								+ DateFormat.format(
										Constants.SHORT_DATE_FORMAT, date)
								+ " "
								+ Constants.SHORT_TIME_FORMAT.format(date));
	}

	public void onBackupToSDClick(View view) {
		// Public one-argument entry point that delegates with a null listener for the alert's OK
		// button.
		onBackupToSDClick(view, null);
	}

	private void onBackupToSDClick(View view,
			DialogInterface.OnClickListener onOKListener) {
		try {
			File file = BackupRestore.backup(this, false);
			ViewUtils.alert(
					this,
					"Backup Completed",
					"Successfully backed up data to "
							+ FileUtils.getUserFriendlyPath(file), onOKListener);
			// Reached only when backup returned without throwing, so a failed backup leaves the
			// old label in place.
			updateLastBackupDate();
		}
		catch (IOException e) {
			Log.e(getClass().getName(), ObjectUtils.getStackTrace(e));
			ViewUtils.showErrorMessage(this, "Backup Failed",
					"Oops. Something went wrong during backup.", e);
		}
	}

	public void onBackupAndEmailClick(View view) {
		try {
			File file = BackupRestore.backup(this, false);
			ViewUtils
					.sendEmail(
							this,
							getString(R.string.short_app_name) + " - Backup File",
							"To restore, please copy the GasLogBackup.zip file to the device/phone internal storage (built-in SD card), 'com.ralveto.gl' folder, then 'backup' sub-folder.  Then open GasLog > menu > Data > Restore from Device.",
							file);
			updateLastBackupDate();
		}
		catch (IOException e) {
			Log.e(getClass().getName(), ObjectUtils.getStackTrace(e));
			ViewUtils.showErrorMessage(this, "Backup Failed",
					"Oops. Something went wrong during backup.", e);
		}
	}

	private String getRestoreWarningMessage() {
		return "Please copy the backup file to "
				+ FileUtils.getUserFriendlyPath(BackupRestore
						.getBackupFile(this))
				+ "\n" + "\n" + "All existing data will be deleted before "
				+ "restore." + " " + "Do you want to proceed?";
	}

	public void onRestoreFromSDClick(View view) {
		// Only the positive button's callback starts the restore; the negative button gets null.
		ViewUtils.confirm(this, "Warning", getRestoreWarningMessage(),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ViewUtils.showProgressDialog(TransferActivity.this,
								"Restoring", "Restoring data from device...",
								new RestoreWork());
					}
				}, null);
	}

	private TextView getLastBackupDate() {
		return (TextView) findViewById(R.id.txt_transfer_last_backup_date);
	}

	private class RestoreWork implements Runnable {

		@Override
		public void run() {
			String title = null;
			String body = null;
			try {
				// Each of the three results sets its own title and message; only OK also clears
				// the cached period adapters, because restore replaces the existing data.
				switch (BackupRestore.restore(TransferActivity.this)) {
				case OK:
					title = "Restore Completed";
					body = "Data restore succesfully completed.";
					TimePeriodArrayAdapter.invalidateAll();
					break;
				case FILE_NOT_FOUND:
					title = "Backup File Not Found";
					body = "Please copy your backup file to "
							+ FileUtils
									.getUserFriendlyPath(BackupRestore
											.getBackupFile(TransferActivity.this));
					break;
				case WRONG_VERSION:
					title = "Wrong Version";
					// Shows the installed database version so the user can match it against the
					// backup.
					body = "The current database version is "
							+ ActiveRecordUtils.getDBVersion(TransferActivity.this)
							+ ". "
							+ "Please make sure the backup file is of the same version.";
					break;
				}
			}
			catch (IOException e) {
				Log.e(getClass().getName(), ObjectUtils.getStackTrace(e));
				title = "Restore Failed";
				body = "Oops. Something went wrong during restore. "
						+ e.getMessage();
			}

			// Final copies are needed because title and body are reassigned, and the anonymous
			// Runnable below can only capture final locals.
			final String finalTitle = title;
			final String finalBody = body;
			// The alert is posted through runOnMainThread because dialogs must be shown on the UI
			// thread.
			ViewUtils.runOnMainThread(
					TransferActivity.this,
					new Runnable() {

						@Override
						public void run() {
							ViewUtils.alert(TransferActivity.this, finalTitle,
									finalBody, null);
						}
					});
		}
	}
}
