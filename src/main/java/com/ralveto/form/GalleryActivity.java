/*
 * Lets the user pick an existing image through a content chooser and saves it as a JPEG file under
 * the receipt directory, then finishes. The target path is stored in CommonPreferences before the
 * chooser starts and is read back in onActivityResult.
 */
package com.ralveto.form;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.GAActivity;
import com.ralveto.util.FileUtils;
import com.ralveto.util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GalleryActivity extends GAActivity implements Runnable {

  public static final String EXTRA_IMAGE_FILE_DIR = "EXTRA_IMAGE_FILE_DIR";

  public static final String EXTRA_IMAGE_FILE_NAME = "EXTRA_IMAGE_FILE_NAME";

  private static final int REQUEST_CODE_PICK_IMAGE = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewUtils.runBackground(this, this);
  }

  @Override
  public void run() {
    try {
      // Short pause before launching; if interrupted, run returns without opening the chooser.
      Thread.sleep(200L);
    } catch (InterruptedException e) {
      return;
    }
    String dir = getIntent().getStringExtra(EXTRA_IMAGE_FILE_DIR);
    String fileName = getIntent().getStringExtra(EXTRA_IMAGE_FILE_NAME);
    File file = FileUtils.getExternalFile(this, dir, fileName);
    if (file != null) {
      // The path is kept in preferences so onActivityResult can find where to write the image.
      CommonPreferences.setImageFilePath(this, file.getPath());
      startActivityForResult(Intent.createChooser(
          new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "Select Picture From"),
          REQUEST_CODE_PICK_IMAGE);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // For a cancelled pick, or any result other than RESULT_OK, nothing is written and the
    // activity just finishes.
    if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
      try {
        // The picked image is decoded fully into a Bitmap, then re-encoded as JPEG at quality 80,
        // so the saved file is JPEG whatever the source format.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
        FileOutputStream out = new FileOutputStream(CommonPreferences.getImageFilePath(this));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.flush();
        out.close();
      } catch (IOException e) {
        ViewUtils.showErrorMessageOnMainThread(this, "Read Image Failed",
            "Oops. Something went wrong during reading image file.", e);
      }
    }
    finish();
  }

  public static void startGallery(Activity activity, String fileName) {
    activity.startActivity(new Intent(activity, GalleryActivity.class).putExtra(EXTRA_IMAGE_FILE_DIR,
        Constants.RECEIPT_DIR).putExtra(EXTRA_IMAGE_FILE_NAME, fileName));
  }

}
