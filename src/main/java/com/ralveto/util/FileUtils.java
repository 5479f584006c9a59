package com.ralveto.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Utility methods for files. The app's files live at
 * &lt;external storage&gt;/&lt;package name&gt;/&lt;dir&gt;/&lt;file name&gt;.
 */
public class FileUtils {

	private static final String ENCODING = "UTF-8";
	private static final String TEMP_DIR = "temp";
	private static final String DB_NAME_META_DATA = "AA_DB_NAME";
	/**
	 * Number of earlier copies kept by {@link #rollingCopy(File)}.
	 */
	private static final int ROLLING_COPIES = 5;

	/**
	 * @return true if the external storage is mounted for reading and writing.
	 */
	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return the file in the app's folder of the external storage, with its parent directory
	 * created, or null if the external storage is not available.
	 */
	public static File getExternalFile(Context context, String dir, String fileName) {
		// Null, not an exception, when the storage state is anything but mounted read-write,
		// including read-only.
		return hasExternalStorage() ? getFile(context, dir, fileName) : null;
	}

	/**
	 * @return the file in the app's folder of the external storage, with its parent directory
	 * created.
	 */
	public static File getFile(Context context, String dir, String fileName) {
		File file = new File(new File(new File(Environment.getExternalStorageDirectory(),
				context.getPackageName()), dir), fileName);
		// The mkdirs result is not checked. If the folder cannot be made, the failure only shows
		// when the file is opened.
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * @return a file in a temporary folder, apart from the folders of {@link #getFile}.
	 */
	public static File getTempFile(Context context, String name) {
		// This stays apart only while no caller passes "temp" as its own dir to getFile.
		return getFile(context, TEMP_DIR, name);
	}

	/**
	 * Copies the raw database file into the directory. Failures are logged only.
	 */
	public static void backupRawDatabase(Context context, String dir) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing meta-data bundle or entry ends as an exception caught below, so the backup
			// is skipped with only a log entry.
			String dbName = ai.metaData.getString(DB_NAME_META_DATA);
			File db = context.getDatabasePath(dbName);
			// The copy keeps the database file's own name inside the target dir.
			copy(db, getFile(context, dir, db.getName()));
		} catch (Exception e) {
			Log.e(FileUtils.class.getName(), ObjectUtils.getStackTrace(e));
		}
	}

	/**
	 * Keeps rolling copies of the file: file.1 is the latest copy, file.2 the one before, etc.
	 * The file itself is left intact.
	 */
	public static void rollingCopy(File f) throws IOException {
		// The oldest copy goes first, so the rename of file.4 to file.5 has a free target.
		new File(f.getPath() + '.' + ROLLING_COPIES).delete();
		// Renames run from the highest number down so none overwrites a newer copy, e.g. 4→5, 3→4,
		// 2→3, 1→2, then the file is copied to file.1. Rename results are not checked.
		for (int i = ROLLING_COPIES - 1; i >= 1; i--) {
			File older = new File(f.getPath() + '.' + i);
			if (older.exists()) {
				older.renameTo(new File(f.getPath() + '.' + (i + 1)));
			}
		}
		copy(f, new File(f.getPath() + ".1"));
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		// The nested blocks close the output before the input, and still close the input when the
		// output file cannot be opened.
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				IOUtils.copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * @return a UTF-8 writer of the file.
	 */
	public static BufferedWriter openFileWriter(Context context, File f) throws IOException {
		return new BufferedWriter(new OutputStreamWriter(openFileOutput(context, f), ENCODING));
	}

	/**
	 * @return a UTF-8 reader of the file.
	 */
	public static BufferedReader openFileReader(File f) throws IOException {
		return new BufferedReader(new InputStreamReader(new FileInputStream(f), ENCODING));
	}

	/**
	 * @return an output stream of the file, with its parent directories created.
	 */
	public static OutputStream openFileOutput(Context context, File f) throws IOException {
		File parent = f.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// An existing file is truncated, not appended to.
		return new FileOutputStream(f);
	}

	/**
	 * Writes exactly the text to the file, in UTF-8.
	 */
	public static void writeFile(Context context, File f, String text) throws IOException {
		Writer writer = new OutputStreamWriter(openFileOutput(context, f), ENCODING);
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}

	/**
	 * @return the whole content of the file, read as UTF-8.
	 */
	public static String readFile(File f) throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(f), ENCODING);
		try {
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			// read may return fewer chars than the buffer, so the loop runs until -1.
			while ((n = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, n);
			}
			return sb.toString();
		} finally {
			reader.close();
		}
	}

	/**
	 * Zips the files, each as an entry named after the file.
	 */
	public static void zip(File zipFile, File... files) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			for (File f : files) {
				// Entries are named by file name only. Two files with the same name give a
				// duplicate entry, which ZipOutputStream rejects with a ZipException.
				out.putNextEntry(new ZipEntry(f.getName()));
				InputStream in = new FileInputStream(f);
				try {
					IOUtils.copy(in, out);
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Extracts the zip's entries into the zip file's folder, replacing existing files.
	 */
	public static void unzip(File zipFile) throws IOException {
		File dir = zipFile.getParentFile();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				// Directory entries are skipped, and no folders are created.
				if (!entry.isDirectory()) {
					// Only the last part of the entry name is kept, so entries in sub-folders land
					// flat in dir, and same-named entries overwrite one another in zip order.
					OutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()));
					try {
						IOUtils.copy(in, out);
					} finally {
						out.close();
					}
				}
				in.closeEntry();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * @return true if the file was deleted; false if it is null or could not be deleted.
	 */
	public static boolean delete(File f) {
		return f != null && f.delete();
	}

	/**
	 * @return true if the file is not null and exists.
	 */
	public static boolean exists(File f) {
		return f != null && f.exists();
	}

	/**
	 * @return the path to show to the user: relative to the external storage root when the file
	 * is on it, otherwise the absolute path.
	 */
	public static String getUserFriendlyPath(File f) {
		String path = f.getAbsolutePath();
		// The trailing separator keeps a sibling such as "/sdcard2/x" from matching root
		// "/sdcard", and the result never starts with a separator.
		String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		return path.startsWith(root) ? path.substring(root.length()) : path;
	}
}
