/*
 * Compile-time settings for the package: a trial flag, a version string, and logging options whose
 * on/off state follows the trial flag.
 */
package com.activeandroid;

class Params {

	// ************************************************************************************
	// APPLICATION SETTINGS
	// ************************************************************************************

	public static final boolean IS_TRIAL = false;
	public static final String VERSION = "2.1.0";

	// ************************************************************************************
	// LOGGING SETTINGS
	// ************************************************************************************

	public static final boolean LOGGING_ENABLED = IS_TRIAL;
	public static final String LOGGING_TAG = "ActiveAndroid";

	// ************************************************************************************
	// END SETTINGS
	// ************************************************************************************
}
