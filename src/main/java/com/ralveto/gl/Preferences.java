/*
 * Wraps the default SharedPreferences with typed getters and setters, each setter committing at
 * once. The short date format, gas price ending and compare-MPG mode are also cached in static
 * fields. refresh loads these three from storage, and their setters update both storage and cache.
 * Their getters read only the cache, so they return built-in defaults until refresh has run. The
 * class also tracks a trial period from a stored install date, keeps notice flags, and checks
 * whether the unlock package is installed.
 */
package com.ralveto.gl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.gl.domain.CompareMpg;
import com.ralveto.util.NumberUtils;

import java.util.Date;

/** Access to preferences. */
public class Preferences {
	/**
	 * A negative value marks manual entry of the price ending.
	 */
	private static float gasPriceEnding;

	private static String shortDateFormat;

	private static CompareMpg compareMpg;

	private static SharedPreferences getPref(final Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c);
	}

	public static Date getDate(final Context c, final String key) {
		long l = getPref(c).getLong(key, 0);
		// 0 stands for no date, so a stored epoch-zero date reads back as null.
		return l == 0 ? null : new Date(l);
	}

	public static void setDate(final Context c, final String key, final Date date) {
		// A null date is stored as 0 so that getDate returns null for it.
		getPref(c).edit().putLong(key, date == null ? 0 : date.getTime()).commit();
	}

	public static int getInt(final Context c, final String key) {
		return getPref(c).getInt(key, 0);
	}

	public static void setInt(final Context c, final String key, int value) {
		getPref(c).edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(final Context c, final String key,
			boolean defaultValue) {
		return getPref(c).getBoolean(key, defaultValue);
	}

	public static void setBoolean(final Context c, final String key, boolean value) {
		getPref(c).edit().putBoolean(key, value).commit();
	}

	public static String getString(final Context c, final String key, String defaultValue) {
		return getPref(c).getString(key, defaultValue);
	}

	public static void setString(final Context c, final String key, String value) {
		getPref(c).edit().putString(key, value).commit();
	}

	public static Date getCheckNewVersionRemindDate(final Context c) {
		return getDate(c, c.getString(R.string.check_new_version_remind_date));
	}

	public static void setCheckNewVersionRemindDate(final Context c, final Date date) {
		setDate(c, c.getString(R.string.check_new_version_remind_date), date);
	}

	/** Returns trial expire days. */
	public static int getTrialExpireDays(final Context c) {
		Date today = new Date();
		Date installedDate = getDate(c, "INSTALLED_DATE");
		// The first call records today as the install date, so it returns 30. Integer division
		// drops partial days. For example, 31.5 days after install gives 30 - 31 = -1, so the
		// result can go negative.
		if (installedDate == null) {
			installedDate = today;
			setDate(c, "INSTALLED_DATE", installedDate);
		}

		// 86400000 milliseconds per day
		return 30 - (int) ((today.getTime() - installedDate.getTime()) / 86400000L);
	}

	public static boolean isLessThan30DaysNoticeShown(final Context c) {
		return getBoolean(c, "LESS_THAN_30_DAYS_NOTICE_SHOWN", false);
	}

	public static void setLessThan30DaysNoticeShown(final Context c) {
		setBoolean(c, "LESS_THAN_30_DAYS_NOTICE_SHOWN", true);
	}

	public static boolean isLessThan15DaysNoticeShown(final Context c) {
		return getBoolean(c, "LESS_THAN_15_DAYS_NOTICE_SHOWN", false);
	}

	public static void setLessThan15DaysNoticeShown(final Context c) {
		setBoolean(c, "LESS_THAN_15_DAYS_NOTICE_SHOWN", true);
	}

	public static boolean isRateUsNoticeShown(final Context c) {
		// Reading the flag also sets it, so this returns false only on the first call.
		boolean shown = getBoolean(c, "RATE_US_NOTICE_SHOWN", false);
		if (!shown) {
			setBoolean(c, "RATE_US_NOTICE_SHOWN", true);
		}
		return shown;
	}

	public static boolean isUnlocked(final Context c) {
		PackageManager pm = c.getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(c.getString(R.string.gaslogkey_package_name));
		// The app counts as unlocked when the key package has a launch intent, meaning it is
		// installed with a launchable activity.
		return intent != null;

	}

	public static void openUnlockKeyPage(final Context c) {
		// The store URL is built by appending the key package name to the market URL prefix.
		c.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(c.getString(R.string.market_url) + c.getString(R.string.gaslogkey_package_name))));
	}

	public static String getShortDateFormat() {
		// "M/d/yy" is used until refresh or the setter has filled the cache.
		return shortDateFormat != null ? shortDateFormat : "M/d/yy";
	}

	public static void setShortDateFormat(final Context c, final String format) {
		getPref(c).edit().putString(c.getString(R.string.short_date_format), format).commit();
		shortDateFormat = format;
		// Constants is updated with the cache so its date formatting follows the new setting
		// immediately.
		Constants.setDateFormat(shortDateFormat);
	}

	public static CompareMpg getCompareMpg() {
		return compareMpg != null ? compareMpg : CompareMpg.Official;
	}

	public static void setCompareMpg(final Context c, final CompareMpg compareMpg) {
		getPref(c).edit().putString(c.getString(R.string.compare_mpg), compareMpg.name()).commit();
		Preferences.compareMpg = compareMpg;
	}

	public static boolean isManualEnterGasPriceEnding() {
		return gasPriceEnding < 0;
	}

	public static float getGasPriceEnding() {
		// A negative (manual) ending is reported as 0 so callers never add a negative amount.
		return gasPriceEnding < 0 ? 0 : gasPriceEnding;
	}

	public static void setGasPriceEnding(final Context c, final float gasPriceEnding) {
		// The value is formatted with 0 decimals when negative and 3 otherwise, so 0.009 keeps all
		// its digits.
		getPref(c).edit().putString(c.getString(R.string.gas_price_ending), NumberUtils.toString(gasPriceEnding, gasPriceEnding < 0 ? 0
				: 3)).commit();
		Preferences.gasPriceEnding = gasPriceEnding;
	}

	public static void refresh(final Context c) {
		SharedPreferences pref = getPref(c);

		// CommonPreferences is refreshed before this class reloads its own cached values.
		CommonPreferences.refresh(c);
		shortDateFormat = pref.getString(c.getString(R.string.short_date_format), "M/d/yy");
		Constants.setDateFormat(shortDateFormat);

		// When the key is absent, 0.009 is used.
		gasPriceEnding = NumberUtils.toFloat(pref.getString(c.getString(R.string.gas_price_ending), "0.009"), 0.009f);
		// setCompareMpg stores name(), so the values it wrote map back through valueOf. A stored
		// string matching no constant makes valueOf throw IllegalArgumentException.
		compareMpg = CompareMpg.valueOf(pref.getString(c.getString(R.string.compare_mpg), "Official"));
	}
}
