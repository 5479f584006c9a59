package com.ralveto.util;

import android.content.Context;

/**
 * Common interface of an object that decides whether it can be shown.
 */
public interface Showable {

	/**
	 * Test if this object can be shown.
	 * @param context the application context.
	 * @return true if this object can be shown. 
	 */
	boolean isShowable(Context context);
}
