/*
 * Base for forms that edit one model value. show stores the model and marks the form shown, and
 * hide clears that flag and closes the soft keyboard. Subclasses supply view preparation,
 * population, validation and save, and a FormListener receives the saved model through
 * onAfterSave.
 */
package com.ralveto.form;

import android.app.Activity;

import com.activeandroid.ActiveRecordBase;
import com.ralveto.CommonPreferences;
import com.ralveto.util.ViewUtils;

public abstract class BaseForm<T> {

  public interface FormListener<T> {
    void onAfterSave(T model);
  }

  protected final Activity activity;
  protected FormListener<T> formListener;

  private boolean shown;

  /**
   * Package-private so DialogForm can assign the result of save() directly, skipping setModel.
   */
  T model;

  public BaseForm(Activity activity, FormListener<T> formListener) {
    this.activity = activity;
    this.formListener = formListener;
  }

  public final FormListener<T> getFormListener() {
    return formListener;
  }

  public final void setFormListener(FormListener<T> formListener) {
    this.formListener = formListener;
  }

  public final T getModel() {
    return model;
  }

  /**
   * A stored ActiveRecordBase model is replaced by a fresh load of the same class and id, so the
   * form edits the stored record rather than the instance passed in. This happens only when
   * isNotNew() is true and CommonPreferences.canSync() allows it.
   */
  protected void setModel(T model) {
    this.model = model;
    if (model instanceof ActiveRecordBase<?>) {
      ActiveRecordBase<?> ar = (ActiveRecordBase<?>) model;
      if (ar.isNotNew() && CommonPreferences.canSync()) {
        this.model = (T) ActiveRecordBase.load(ar.getContext(), ar.getClass(), ar.getId().longValue());
      }
    }
  }

  public void show(T model) {
    setModel(model);
    shown = true;
  }

  public void hide() {
    shown = false;
    ViewUtils.hideKeyboard(activity);
  }

  public boolean isShown() {
    return shown;
  }

  protected abstract void prepareView();

  protected abstract void populateView();

  /**
   * Default accepts every input; override to stop a save.
   */
  protected boolean validate() {
    return true;
  }

  public abstract T save();

}
