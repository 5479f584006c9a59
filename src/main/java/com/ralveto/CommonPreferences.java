/*
 * Wraps the app's default SharedPreferences with typed getters and setters, and keeps a static
 * cache of several settings: unit system, currency symbol, zone, email, password, payment plan,
 * country and the locked flag. refresh loads that cache, and any read or write through
 * getPref(context) triggers refresh while unitSystem is still null, so the cache fills on first
 * use. Setters for cached settings commit the value and then update the field, keeping the two in
 * step. Cached getters that take no Context read only the field. Overloads taking an int treat it
 * as a string resource id and resolve it to the key.
 */
package com.ralveto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralveto.type.UnitSystem;
import com.ralveto.util.AWSZone;
import com.ralveto.util.AndroidUtils;
import com.ralveto.util.ObjectUtils;
import com.ralveto.util.StringUtils;
import com.ralveto.web.PaymentPlan;

import java.util.Date;

public class CommonPreferences {

	/**
	 * A stored 0 stands for "no date", so both a missing key and a date exactly at the epoch read
	 * back as null. setDate writes 0 for null to match.
	 */
	public static Date getDate(Context context, String key) {
		long millis = getPref(context).getLong(key, 0);
		return millis == 0 ? null : new Date(millis);
	}

    /**
     * These fields are filled by refresh and by their setters, and readers see null until one of
     * those has run. getAWSZone also loads its own value lazily.
     */
    private static AWSZone awsZone;
	private static String userEmail;
	private static String webPassword;
	private static PaymentPlan paymentPlan;

	public static void refresh(Context context) {
		// Passes refresh=false so that getPref does not call back into refresh, which would
		// recurse while unitSystem is still null.
		SharedPreferences preferences = getPref(context, false);

		// Each enum setting here is given a default for a missing name, such as English, Virginia
		// or BUSINESS. Country is read without a default. Country and the locked flag use literal
		// keys instead of resource ids.
		unitSystem = ObjectUtils.valueOf(UnitSystem.class, preferences.getString(context.getString(R.string.unit_system), null), UnitSystem.English);
		currencySymbol = preferences.getString(context.getString(R.string.currency_symbol), "$");
		awsZone = ObjectUtils.valueOf(AWSZone.class, preferences.getString(context.getString(R.string.aws_zone), null), AWSZone.Virginia);
		userEmail = preferences.getString(context.getString(R.string.user_email), null);
		webPassword = preferences.getString(context.getString(R.string.web_password), null);
		paymentPlan = ObjectUtils.valueOf(PaymentPlan.class, preferences.getString(context.getString(R.string.payment_plan), null), PaymentPlan.BUSINESS);
		country = ObjectUtils.valueOf(Country.class, preferences.getString(COUNTRY, null));
		userLocked = preferences.getBoolean(USER_LOCKED, false);
	}

	private static SharedPreferences getPref(Context context) {
		return getPref(context, true);
	}

	private static SharedPreferences getPref(Context context, boolean refresh) {
		// A null unitSystem serves as the "not yet loaded" marker for the whole cache.
		if (refresh && unitSystem == null) {
			refresh(context);
		}
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static Date getDate(Context context, int key) {
		return getDate(context, context.getString(key));
	}
	
	public static void setDate(Context context, int key, Date date) {
		setDate(context, context.getString(key), date);
	}
	
	public static void setDate(Context context, String key, Date date) {
		// commit writes synchronously before returning, so a read right after sees the value. Null
		// is stored as 0, which getDate turns back into null.
		getPref(context).edit().putLong(key, date == null ? 0 : date.getTime()).commit();
	}

	public static int getInt(Context context, int key) {
		return getInt(context, context.getString(key));
	}
	
	public static int getInt(Context context, String key) {
		return getInt(context, key, 0);
	}
	
	public static int getInt(Context context, int key, int defVal) {
		return getInt(context, context.getString(key), defVal);
	}
	
	public static int getInt(Context context, String key, int defVal) {
		return getPref(context).getInt(key, defVal);
	}
	
	public static void setInt(Context context, int key, int value) {
		setInt(context, context.getString(key), value);
	}
	
	public static void setInt(Context context, String key, int value) {
		getPref(context).edit().putInt(key, value).commit();
	}

    public static long getLong(Context context, int key, long defVal) {
        return getLong(context, context.getString(key), defVal);
    }

	public static long getLong(Context context, String key, long defVal) {
		return getPref(context).getLong(key, defVal);
	}

    public static void setLong(Context context, int key, long value) {
        setLong(context, context.getString(key), value);
    }

	public static void setLong(Context context, String key, long value) {
		getPref(context).edit().putLong(key, value).commit();
	}

	public static boolean getBoolean(Context context, int key, boolean defVal) {
		return getBoolean(context, context.getString(key), defVal);
	}
	
	public static boolean getBoolean(Context context, String key, boolean defVal) {
		return getPref(context).getBoolean(key, defVal);
	}
	
	public static void setBoolean(Context context, int key, boolean value) {
		setBoolean(context, context.getString(key), value);
	}
	
	public static void setBoolean(Context context, String key, boolean value) {
		getPref(context).edit().putBoolean(key, value).commit();
	}
	
	public static String getString(Context context, int key, String defVal) {
		return getString(context, context.getString(key), defVal);
	}
	
	public static String getString(Context context, String key, String defVal) {
		return getPref(context).getString(key, defVal);
	}
	
	public static void setString(Context context, int key, String value) {
		setString(context, context.getString(key), value);
	}
	
	public static void setString(Context context, String key, String value) {
		getPref(context).edit().putString(key, value).commit();
	}

	public static float getFloat(Context context, String key, float defVal) {
		return getPref(context).getFloat(key, defVal);
	}
	
	public static void setFloat(Context context, String key, float value) {
		getPref(context).edit().putFloat(key, value).commit();
	}
	
	/**
	 * 저장된 날짜가 없거나 간격이 지났으면 현재 날짜를 저장하고 true를 반환한다.
	 */
	public static boolean checkAndUpdateDate(Context context, String key, long intervalMillis) {
		// Example: with intervalMillis 3600000 and a stored time 3600001 ms ago, the difference
		// exceeds the interval, so the current time is stored and true is returned. A missing key
		// also stores now and returns true.
		Date lastTime = getDate(context, key);
		// Strictly greater: exactly intervalMillis after the last time still returns false.
		if (lastTime == null || System.currentTimeMillis() - lastTime.getTime() > intervalMillis) {
			setDate(context, key, new Date());
			return true;
		}
		return false;
	}
	
	public static boolean isEulaAccepted(Context context) {
		return getBoolean(context, R.string.eula_accepted, false);
	}
	
	public static void setEulaAccepted(Context context) {
		setBoolean(context, R.string.eula_accepted, true);
	}

	private static final String COUNTRY = "COUNTRY";
	private static Country country;

	/**
	 * Returns only the cached field and ignores the context, so the result stays null until
	 * refresh or setCountry has run.
	 */
	public static Country getCountry(Context context) {
		return country;
	}

	public static void setCountry(Context context, Country country) {
		// Stores the string from ObjectUtils.toString, then caches the object itself.
		CommonPreferences.setString(context, COUNTRY, ObjectUtils.toString(country));
		CommonPreferences.country = country;
	}
	
	private static final String USER_LOCKED = "USER_LOCKED";
	private static boolean userLocked;

	public static boolean isUserLocked() {
		return userLocked;
	}

	public static void setUserLocked(Context context, boolean locked) {
		CommonPreferences.setBoolean(context, USER_LOCKED, locked);
		CommonPreferences.userLocked = locked;
	}

	private static UnitSystem unitSystem;

	public static UnitSystem getUnitSystem() {
		// Falls back to English when the cache has not been loaded yet.
		return unitSystem != null ? unitSystem : UnitSystem.English;
	}

	public static void setUnitSystem(Context context, UnitSystem unitSystem) {
		CommonPreferences.setString(context, R.string.unit_system, unitSystem.name());
		CommonPreferences.unitSystem = unitSystem;
	}

    private static String currencySymbol;

    public static String getCurrencySymbol() {
        return currencySymbol != null ? currencySymbol : "$";
    }

    public static void setCurrencySymbol(Context context, String currencySymbol) {
        CommonPreferences.setString(context, R.string.currency_symbol, currencySymbol);
        CommonPreferences.currencySymbol = currencySymbol;
    }

	public static AWSZone getAWSZone(Context context) {
		if (awsZone == null) {
			// Unlike the other cached getters, this one reads preferences on demand while the
			// field is null, with Virginia as the default.
			awsZone = ObjectUtils.valueOf(AWSZone.class, CommonPreferences.getString(context, R.string.aws_zone, null), AWSZone.Virginia);
		}
		return awsZone;
	}

	public static void setAWSZone(Context context, AWSZone awsZone) {
		CommonPreferences.setString(context, R.string.aws_zone, awsZone.name());
		CommonPreferences.awsZone = awsZone;
	}

	public static String getUserEmail() {
		// The email is normalized on read rather than on write, so the stored string keeps
		// whatever form setUserEmail was given.
		return StringUtils.toLowerCase(StringUtils.trimToNull(userEmail));
	}

	public static String getUserEmailWithDefault(Context context) {
		// Falls back to AndroidUtils.getDevicePrimaryEmail when the normalized stored email is
		// empty.
		return StringUtils.isNotEmpty(getUserEmail()) ? getUserEmail() : AndroidUtils.getDevicePrimaryEmail(context);
	}

	public static void setUserEmail(Context context, String userEmail) {
		CommonPreferences.setString(context, R.string.user_email, userEmail);
		CommonPreferences.userEmail = userEmail;
	}

	public static String getWebPassword() {
		return webPassword;
	}

	public static void setWebPassword(Context context, String webPassword) {
		CommonPreferences.setString(context, R.string.web_password, webPassword);
		CommonPreferences.webPassword = webPassword;
	}

	public static boolean isLoggedIn() {
		// Both checks need a stored password. PERSONAL counts as logged in here but is not allowed
		// to sync in canSync below; only BUSINESS and ENTERPRISE are.
		return CommonPreferences.getWebPassword() != null && (getPaymentPlan() == PaymentPlan.BUSINESS || getPaymentPlan() == PaymentPlan.ENTERPRISE || getPaymentPlan() == PaymentPlan.PERSONAL);
	}

	public static boolean canSync() {
		return CommonPreferences.getWebPassword() != null && (getPaymentPlan() == PaymentPlan.BUSINESS || getPaymentPlan() == PaymentPlan.ENTERPRISE);
	}

	private static final String KEY_SYNC_TIME = "pref.sync.time";
	public static Date getSyncTime(Context context) {
		// A missing sync time is replaced by the current time and saved, so the first call fixes
		// the value that later calls return.
		Date value = getDate(context, KEY_SYNC_TIME);
		if (value == null) {
			value = new Date();
			setSyncTime(context, value);
		}
		return value;
	}
	public static void setSyncTime(Context context, Date date) {
		setDate(context, KEY_SYNC_TIME, date);
	}

	private static final String KEY_LAST_SUCCESSFUL_SYNC_TIME = "pref.last.successful.sync.time";
	public static Date getLastSuccessfulSyncTime(Context context) {
		return getDate(context, KEY_LAST_SUCCESSFUL_SYNC_TIME);
	}
	public static void setLastSuccessfulSyncTime(Context context, Date date) {
		setDate(context, KEY_LAST_SUCCESSFUL_SYNC_TIME, date);
	}

	public static PaymentPlan getPaymentPlan() {
		return paymentPlan;
	}

	public static void setPaymentPlan(Context context, PaymentPlan paymentPlan) {
		CommonPreferences.setString(context, R.string.payment_plan, ObjectUtils.toString(paymentPlan));
		CommonPreferences.paymentPlan = paymentPlan;
	}

 	public static Long getServerUserId(Context context) {
		// 0 means "no server id": an unset key reads as 0 and setServerUserId stores null as 0, so
		// this never returns null.
		return getLong(context, "pref.user.server.id", 0L);
	}
	public static void setServerUserId(Context context, Long serverUserId) {
		setLong(context, "pref.user.server.id", serverUserId == null ? 0L : serverUserId);
	}

	public static boolean isCameraInstructionSkipped(Context context) {
		return getBoolean(context, R.string.camera_instruction_skipped, false);
	}

	public static void setCameraInstructionSkipped(Context context) {
		setBoolean(context, R.string.camera_instruction_skipped, true);
	}

	public static String getImageFilePath(Context context) {
		return getString(context, R.string.image_file_path, null);
	}

	public static void setImageFilePath(Context context, String filePath) {
		setString(context, R.string.image_file_path, filePath);
	}

    public static Date getLastBackupDate(Context context) {
        return getDate(context, R.string.last_backup_date);
    }
    public static void setLastBackupDate(Context context) {
        setDate(context, R.string.last_backup_date, new Date());
    }
}
