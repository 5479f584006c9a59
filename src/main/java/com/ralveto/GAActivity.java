package com.ralveto;

import android.app.Activity;

/**
 * Base activity of the shared screens (CameraActivity, GalleryActivity). "GA" stands for Google
 * Analytics, whose activity tracking is not rebuilt in this project, so this is a plain Activity.
 */
public class GAActivity extends Activity {

}
