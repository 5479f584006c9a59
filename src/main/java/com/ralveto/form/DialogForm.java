/*
 * Ties forms to the activity's managed dialogs. show stores the model and asks the activity to
 * show the dialog for getDialogId, and the activity is expected to call onCreate and onPrepare for
 * that id. onCreate inflates the layout, runs prepareView then populateView, and wires the
 * positive button to validate, save, hide and notify the listener. The Cancel button only hides.
 */
package com.ralveto.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public abstract class DialogForm<T> extends BaseForm<T> {

  /**
   * Set by onCreate; subclass widget lookups depend on it being non-null.
   */
  protected View view;

  public DialogForm(Activity activity, FormListener<T> formListener) {
    super(activity, formListener);
  }

  protected String getPositiveButtonText() {
    return "Save";
  }

  abstract protected int getViewId();

  public abstract int getDialogId();

  protected abstract String getDialogTitle();

  @Override
  public void show(T model) {
    super.show(model);
    activity.showDialog(getDialogId());
  }

  @Override
  public void hide() {
    // removeDialog discards the cached dialog, so the next show inflates and populates a new view.
    activity.removeDialog(getDialogId());
    super.hide();
  }

  public Dialog onCreate() {
    view = activity.getLayoutInflater().inflate(getViewId(), null);
    // prepareView runs first so widgets such as spinner adapters are set up before populateView
    // fills in values.
    prepareView();
    populateView();
    return new AlertDialog.Builder(activity).setView(view).setCancelable(false)
        .setTitle(getDialogTitle())
        .setPositiveButton(getPositiveButtonText(), new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (validate()) {
              // The saved value is assigned straight to the field, bypassing setModel's reload.
              // hide runs before the listener is notified.
              model = save();
              hide();
              if (formListener != null) {
                formListener.onAfterSave(getModel());
              }
            }
          }

        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
            hide();
          }

        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

          @Override
          public void onCancel(DialogInterface dialog) {
            hide();
          }

        }).create();
  }

  public void onPrepare(Dialog dialog, T model) {
    // nothing
  }

}
