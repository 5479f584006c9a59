package com.ralveto.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Release checks, on this platform's release 15. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

	// Releases compare part by part as numbers.
	@Test
	public void passMinReleaseComparesNumbers() {
		assertTrue(AndroidUtils.passMinRelease(AndroidUtils.ANDROID_4_2));
		assertTrue(AndroidUtils.passMinRelease("15"));
		// Compared part by part, 15.1 is above 15, so a release-15 device does not meet it.
		assertFalse(AndroidUtils.passMinRelease("15.1"));
	}
}
