package com.ralveto.gl.module.transfer;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.activeandroid.ActiveRecordBase;
import com.activeandroid.ActiveRecordUtils;
import com.activeandroid.ReflectionUtils;
import com.ralveto.CommonPreferences;
import com.ralveto.gl.R;
import com.ralveto.gl.domain.Gas;
import com.ralveto.gl.domain.Vehicle;
import com.ralveto.util.ArrayUtils;
import com.ralveto.util.FileUtils;
import com.ralveto.util.IOUtils;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.ObjectUtils;
import com.ralveto.util.StringUtils;
import com.ralveto.util.ViewUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Backup & Restore. */
public class BackupRestore {
	/** Represents a return code for the restore process. */
	public enum ReturnCode {
		OK, FILE_NOT_FOUND, WRONG_VERSION
	}
	
	public static final String BACKUP_DIR = "backup";
	
	//version file
	private static final String VERSION_FILE = "version";

	//classes for which the data are backed up. ORDER IS IMPORTANT!! Must already be in the sort order
	private static Class[] DOMAIN_CLASSES = new Class[]{Vehicle.class, Gas.class};

	/** Returns the backup file. */
	public static File getBackupFile(Context context) {
		return FileUtils.getFile(context, BACKUP_DIR, context.getString(R.string.backup_file));
	}

	/** Backs up the data to the backup file.
	 * @param toCloud If true the message shown names the Cloud as target, otherwise the device. */
	public synchronized static File backup(final Context context, final boolean toCloud) throws IOException {
		//display a toast.
		ViewUtils.runOnMainThread(context, new Runnable() {
			@Override
			public void run() {
				ViewUtils.toast(context, "Backing up data to " + (toCloud ? "Cloud" : "device") + "...", Toast.LENGTH_SHORT);
			}
		});
		
		//generate backup data zip.
		File zip = getBackupFile(context);
		// Writes one CSV per class plus a version file into the zip's directory, then zips them.
		File f = backup(context, zip);
	
		//update last backup date.
		CommonPreferences.setLastBackupDate(context);

		//keep rolling copies of earlier backups
		FileUtils.rollingCopy(f);

		return f;
	}

	/** Backs up the data as csv files.
	 * @param zipfile zip file to put the backup csv files.
	 * @return backup zip file. */
	private static File backup(Context context, File zipfile) throws IOException {
		File dir = zipfile.getParentFile();
		BufferedWriter bw;

		//backup the data to file
		List<File> files = new ArrayList<File>();
		for (int i = 0; i < DOMAIN_CLASSES.length; i++) {
			Class clazz = DOMAIN_CLASSES[i];
			// The file is named after the class's simple name, and restore looks it up by that
			// same name.
			File f = new File(dir, clazz.getSimpleName());
			files.add(f);
			bw = FileUtils.openFileWriter(context, f);
			// The writer is closed even when a write fails.
			try {
				//write header
				List<Field> fs = ReflectionUtils.getTableFields(context.getApplicationContext(), clazz);
				for (int j = 0; j < fs.size(); j++) {
					if (j != 0) {
						bw.write(',');
					}
					Field field = fs.get(j);
					bw.write(field.getName());
				}
				bw.newLine();
			
				//write content
				List<?> ars = ActiveRecordBase.query(context, clazz);
				for (Object ar : ars) {
					String s = ActiveRecordUtils.toBackup(context, (ActiveRecordBase) ar, fs);
					bw.write(s);
					bw.newLine();
				}
			} finally {
				bw.close();
			}
		}

		//backup the db version
		File verFile = new File(dir, VERSION_FILE);
		FileUtils.writeFile(context, verFile, String.valueOf(ActiveRecordUtils.getDBVersion(context)));
		files.add(verFile);

		//zip the files
		FileUtils.zip(zipfile, files.toArray(ArrayUtils.EMPTY_FILE_ARRAY));
		
		//delete the csv files. 
		for (File f : files) {
			FileUtils.delete(f);
		}
		
		return zipfile;
	}

	/** Restores the backup data.
	 * @return backup file not found code if the backup file is not found, or other. */
	public synchronized static ReturnCode restore(final Context context) throws IOException {
		//get backup file
		File zipfile = getBackupFile(context);

		return restore(context, zipfile, true);
	}

	/** Restores the backup data.
	 * @param zipfile backup file.
	 * @return backup file not found code if the backup file is not found, or other. */
	private static ReturnCode restore(final Context context, File zipfile, boolean backupFirst) throws IOException {
		//look for the backup file in external storage if it does not exist
		if (!FileUtils.exists(zipfile)) {
			// Falls back to a file of the same name at the root of external storage.
			zipfile = new File(Environment.getExternalStorageDirectory(), zipfile.getName());
			if (!FileUtils.exists(zipfile)) {
				return ReturnCode.FILE_NOT_FOUND;
			}
		}

		//unzip the backup file
		File dir = zipfile.getParentFile();
		FileUtils.unzip(zipfile);

		//read the db version of the backup, or use the current db version if it was not backed up
		int version;
		File verFile = new File(dir, VERSION_FILE);
		if (FileUtils.exists(verFile)) {
			// An unreadable version becomes -1; a missing version file means the backup is taken
			// to match the current DB version.
			version = NumberUtils.toInt(FileUtils.readFile(verFile), -1);
			FileUtils.delete(verFile);
		} else {
			version = ActiveRecordUtils.getDBVersion(context);
		}

		//backup current data so that we can restore to such state before aborting
		File backupFile = null;
		// This safety copy is skipped when external storage is absent, and then a failed restore
		// leaves the tables purged.
		if (backupFirst && FileUtils.hasExternalStorage()) {
			backupFile = backup(context, FileUtils.getTempFile(context, context.getString(R.string.restore_file)));
		}

		//purge vehicles & gas data
		for (int i = DOMAIN_CLASSES.length - 1; i >= 0; i--) {
			ActiveRecordBase.deleteWithoutSync(context, DOMAIN_CLASSES[i], null);
		}

		//restore the backup data
		ActiveRecordUtils arFactory = new ActiveRecordUtils();
		for (int i = 0; i < DOMAIN_CLASSES.length; i++) {
			BufferedReader br = null;
			File f = null;
			try {
				f = new File(dir, DOMAIN_CLASSES[i].getSimpleName());
				if (!FileUtils.exists(f)) {
					//throw an exception if the Vehicle backup file isn't found; otherwise just continue
					if (DOMAIN_CLASSES[i] == Vehicle.class) {
						// A missing Vehicle file aborts the restore, since other data depends on
						// it; a missing Gas file is skipped.
						throw new IOException("Backup file, " + DOMAIN_CLASSES[i].getSimpleName() + ", cannot be found. Maybe the zip file " + zipfile.getName() + " is corrupted.");
					} else {
						continue;
					}
				}

				//read header
				br = FileUtils.openFileReader(f);
				String s = br.readLine();
				List<Field> fds = getFields(context, DOMAIN_CLASSES[i], version, s);

				//read record
				while ((s = br.readLine()) != null) {
					//an odd number of quotes means a quoted value spans several lines, so join them
					if (NumberUtils.isOdd(StringUtils.count(s, '\"'))) {
						String s2;
						while ((s2 = br.readLine()) != null && NumberUtils.isEven(StringUtils.count(s2, '\"'))) {
							s += '\n' + s2;
						}
						if (s2 != null) {
							s += '\n' + s2;
						}
					}

					//restore record
					arFactory.restore(context, s, DOMAIN_CLASSES[i], fds);
				}
			} catch (IOException e) {
				//restore back from backup data, if restore has failed
				if (backupFile != null) {
					// backupFirst is false here, so rolling back cannot start another rollback.
					// The original error is still rethrown.
					restore(context, backupFile, false);
				}

				throw e;
			} finally {
				IOUtils.closeQuietly(br);
				// Each extracted CSV is deleted whether it was restored or not.
				FileUtils.delete(f);
			}
		}
		return ReturnCode.OK;
	}

	/**
	 * Wraps any failure to match header names to fields as an IOException, so restore's rollback
	 * also covers a bad header.
	 */
	private static List<Field> getFields(Context context, Class<?> clazz, int version, String header) throws IOException {
		List<Field> fds = new ArrayList<Field>();

		try {
			//get fields in the order of the backup header
			fds = ObjectUtils.getFields(clazz, header);
		} catch (Exception e) {
			throw new IOException("Cannot restore " + clazz.getSimpleName() + ". Data corrupted. " + ObjectUtils.getStackTrace(e));
		}

		return fds;
	}
}
