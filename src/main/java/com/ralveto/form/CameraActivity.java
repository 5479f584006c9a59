/*
 * Captures a camera photo into a file under the receipt directory, then finishes. startCamera may
 * first show an instruction dialog that can be skipped from then on, and start passes the
 * directory and file name as extras. onCreate hands run to a background runner, run resolves the
 * target file and sends the capture intent, and onActivityResult reports an unsuccessful capture
 * and closes the activity.
 */
package com.ralveto.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ralveto.CommonPreferences;
import com.ralveto.Constants;
import com.ralveto.GAActivity;
import com.ralveto.R;
import com.ralveto.util.FileUtils;
import com.ralveto.util.ViewUtils;

import java.io.File;

public class CameraActivity extends GAActivity implements Runnable {

  public static final String EXTRA_IMAGE_FILE_DIR = "EXTRA_IMAGE_FILE_DIR";

  public static final String EXTRA_IMAGE_FILE_NAME = "EXTRA_IMAGE_FILE_NAME";

  private static final int REQUEST_CODE_TAKE_PHOTO = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The activity is itself the Runnable, so the camera launch happens in run, outside onCreate.
    ViewUtils.runBackground(this, this);
  }

  @Override
  public void run() {
    try {
      // Short pause before launching; if the thread is interrupted, run returns without starting
      // the camera.
      Thread.sleep(200L);
    } catch (InterruptedException e) {
      return;
    }
    String dir = getIntent().getStringExtra(EXTRA_IMAGE_FILE_DIR);
    String fileName = getIntent().getStringExtra(EXTRA_IMAGE_FILE_NAME);
    // When no file is resolved (null), no intent is sent, and nothing here calls finish.
    File file = FileUtils.getExternalFile(this, dir, fileName);
    if (file != null) {
      // The capture app is asked to write the image to this file's URI.
      startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
          MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), REQUEST_CODE_TAKE_PHOTO);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result other than RESULT_OK for this request, such as a cancel, shows a toast. The
    // activity finishes in every case.
    if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode != Activity.RESULT_OK) {
      ViewUtils.toastOnMainThread(this, "Picture was not taken", Toast.LENGTH_LONG);
    }
    finish();
  }

  public static void startCamera(final Activity activity, final String fileName) {
    if (CommonPreferences.isCameraInstructionSkipped(activity)) {
      start(activity, fileName);
    } else {
      // If the activity is already finishing, neither the dialog nor the camera is started.
      if (!activity.isFinishing()) {

        final View dialogView = activity.getLayoutInflater().inflate(R.layout.camera_instruction,
            null);

        new AlertDialog.Builder(activity).setView(dialogView).setTitle("Launch Camera")
            .setPositiveButton("Launch", new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The checkbox is read only when Launch is pressed. Leaving the dialog any other
                // way neither stores the skip preference nor starts the camera.
                CheckBox chkSkipInstruction = (CheckBox) dialogView
                    .findViewById(R.id.chk_camera_instruction_skip);
                if (chkSkipInstruction.isChecked()) {
                  CommonPreferences.setCameraInstructionSkipped(activity);
                }
                start(activity, fileName);
              }

            }).show();
      }
    }
  }

  private static void start(Activity activity, String fileName) {
    // The directory is always Constants.RECEIPT_DIR; only the file name varies.
    activity.startActivity(new Intent(activity, CameraActivity.class).putExtra(EXTRA_IMAGE_FILE_DIR,
        Constants.RECEIPT_DIR).putExtra(EXTRA_IMAGE_FILE_NAME, fileName));
  }

}
