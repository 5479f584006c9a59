/*
 * Gathers static helpers for an Android app: release-version checks, cursor column reads, package
 * details, network state, sound playback, a client description string and paired Bluetooth
 * devices. Several helpers use reflection or an older fallback so they can run on releases that
 * lack newer APIs. Several also turn failures into a null or 0 result instead of throwing.
 */
package com.ralveto.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ralveto.CommonPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class AndroidUtils {
	public static final String ANDROID_4_2 = "4.2";
	public static final String ANDROID_4_0 = "4.0";
	public static final String ANDROID_2_3 = "2.3";
	public static final String ANDROID_2_2 = "2.2";
	public static final String ANDROID_2_1 = "2.1";

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean passMinRelease(String minRelease) {
		// Each dot-separated part is compared as a number, so "10" and "4.10" pass "4.2".
		String[] release = Build.VERSION.RELEASE.split("\\."), min = minRelease.split("\\.");
		// Parts are compared left to right, and the first difference decides. A missing release
		// part counts as 0, so release 4 fails 4.2 and 4.1.2 fails at its second part, while equal
		// parts throughout pass.
		for (int i = 0; i < min.length; i++) {
			int part = i < release.length ? NumberUtils.toInt(release[i], 0) : 0, minPart = NumberUtils.toInt(min[i], 0);
			if (part != minPart) {
				return part > minPart;
			}
		}
		return true;
	}

	/**
	 * @param minRelease
	 * the minimum required Android version
	 * @return
	 * true if a warning alert was shown
	 */
	public static boolean showMinReleaseWarning(Activity activity, String minRelease) {
		boolean result;
		// The alert appears only when the release is below the minimum; otherwise nothing is shown
		// and false is returned.
		if (AndroidUtils.passMinRelease(minRelease)) {
			result = false;
		} else {
			ViewUtils.alert(activity, "Minimum Android Version " + minRelease + " Required",
					"Sorry, your current Android version is " + Build.VERSION.RELEASE
					+ ". However, version " + minRelease + " or above is required for this feature.",
					null);
			result = true;
		}
		return result;
	}

	public static String getString(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		// getColumnIndex returns -1 for an unknown column, which here yields null instead of an
		// exception.
		return columnIndex < 0 ? null : cursor.getString(columnIndex);
	}

	public static int getInt(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		// As in getString, an unknown column gives 0, which cannot be told apart from a stored 0.
		return columnIndex < 0 ? 0 : cursor.getInt(columnIndex);
	}

	public static String getAppVersion(Context context) {
		String result;
		try {
			PackageManager pm = context.getPackageManager();
			result = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name gives null, which getClientInfo then appends as the text
			// null.
			result = null;
		}
		return result;
	}

	/**
	 * @return
	 * the time in milliseconds the package was installed, or 0 if cannot.
	 */
	public static long getAppInstallTime(Context context) {
		long result;
		try {
			if (AndroidUtils.passMinRelease(AndroidUtils.ANDROID_2_3)) {
				PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// The field is read by reflection, so the class still loads on releases before
				// 2.3, where the field does not exist.
				Field firstInstallTime = PackageInfo.class.getField("firstInstallTime"); // Starting with 2.3
				result = (Long) firstInstallTime.get(pkgInfo);
			} else {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
				// Older releases fall back to the last-modified time of the installed package
				// file.
				result = new File(appInfo.sourceDir).lastModified();
			}
		} catch (Exception e) {
			// Any failure, whether reflective or from the package manager, gives 0 as documented.
			result = 0;
		}
		return result;
	}

	/**
	 * @return
	 * the first account name on this device that is a valid email, or null if not found.
	 */
	public static String getDevicePrimaryEmail(Context context) {
		String result;
		try {
			// AccountManager is reached only through reflection, so there is no compile-time
			// reference to the class.
			Class<?> classAccountManager = Class.forName("android.accounts.AccountManager");
			Object accountManager = classAccountManager.getMethod("get", Context.class).invoke(null, context);
			Object[] accounts = (Object[])classAccountManager.getMethod("getAccounts", ArrayUtils.EMPTY_CLASS_PARAMETERS)
				.invoke(accountManager, ArrayUtils.EMPTY_OBJECT_PARAMETERS);
			Field fieldName = Class.forName("android.accounts.Account").getField("name");
			result = null;
			for (Object account : accounts) {
				String accountName = (String)fieldName.get(account);
				// Accounts whose names are not valid emails are skipped, and the first valid one
				// wins.
				if (StringUtils.isValidEmail(accountName)) {
					result = accountName;
					break;
				}
			}
		} catch (Exception e) {
			Log.e(AndroidUtils.class.getName(), ObjectUtils.getStackTrace(e));
			result = null;
		}
		return result;
	}
	
	/**
	 * @return
	 * true if WIFI is on AND available
	 */
	public static boolean isWifiOn(Context context) {
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null on devices without that network type, which reads as off.
        return network != null && network.isAvailable();
 	}
	
	/**
	 * @return
	 * true if mobile cellular data is on AND available
	 */
	public static boolean isCellDataOn(Context context) {
		ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return network != null && network.isAvailable();
 	}
	
	/**
	 * @return
	 * true if either WIFI or mobile cellular data is available.
	 */
	public static boolean isInternetOn(Context context) {
		return isWifiOn(context) || isCellDataOn(context);
	}
	
	public static void playSound(Context context, int resId) {
		MediaPlayer mp = MediaPlayer.create(context, resId);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The player frees itself only when playback completes.
				mp.reset();
				mp.release();
			}
		});
		mp.start();
	}

	public static String getClientInfo(Context context) {
		long timezoneOffset = TimeZone.getDefault().getRawOffset() / 3600000L;
		StringBuilder sb = new StringBuilder(32)
			.append('v').append(AndroidUtils.getAppVersion(context)).append('-')
			.append(Locale.getDefault().getCountry());
		// Negative offsets carry their own minus sign, so only zero and positive offsets need a
		// plus: offset 1 in country DE gives ...-DE+1-Android-...
		if (timezoneOffset >= 0) sb.append('+');
		// The format is v<version>-<country><offset>-Android-<release>-<plan in lower case>,
		// followed by -<email> when a user email is set.
		sb.append(timezoneOffset).append("-Android-").append(Build.VERSION.RELEASE).append('-')
		.append(StringUtils.toLowerCase(ObjectUtils.toString(CommonPreferences.getPaymentPlan())));
		if (CommonPreferences.getUserEmail() != null) sb.append('-').append(CommonPreferences.getUserEmail());
		return sb.toString();
	}

	public static boolean isScreenLocked(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Activity.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
	
	public static boolean isLandscapeMode(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isDebug(Context context) {
		boolean result;
			try {
			ApplicationInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
			result = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure is rethrown unchecked rather than reported as false.
			throw new RuntimeException(e);
		}
		return result;
	}

	/** @return
	 * the list of paired Bluetooth devices */
	public static List<BluetoothDevice> getPairedBluetoothDevices() {
		List<BluetoothDevice> result = new ArrayList<BluetoothDevice>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter or a bonded set, the list is empty, never null.
		if (adapter != null) {
			Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
			if (pairedDevices != null) result.addAll(pairedDevices);
		}
		return result;
	}
}
