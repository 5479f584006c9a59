/*
 * Date picker form with two modes. With a plain listener it reports the picked Calendar. With a
 * TextView it reads the starting date from the view's text and writes the picked date back
 * formatted with MEDIUM_DATE_FORMAT. onCreate builds a platform DatePickerDialog instead of
 * inflating a layout, and picking a date updates the model and notifies the listener directly
 * rather than going through save.
 */
package com.ralveto.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ralveto.Constants;
import com.ralveto.util.DateUtils;

import java.util.Calendar;

public class DateForm extends DialogForm<Calendar> implements DatePickerDialog.OnDateSetListener {

  private final DateButton dateButton;

  public DateForm(Activity activity, FormListener<Calendar> formListener) {
    super(activity, formListener);
    // In this mode dateButton is null, so the no-argument show() and onPrepare(Dialog) must not be
    // called.
    dateButton = null;
  }

  public DateForm(Activity activity, TextView button) {
    super(activity, null);
    dateButton = new DateButton(button);
    setFormListener(dateButton);
  }

  @Override
  public int getDialogId() {
    return Constants.Dialog.DATE.ordinal();
  }

  @Override
  protected int getViewId() {
    return 0;
  }

  @Override
  protected String getDialogTitle() {
    return null;
  }

  @Override
  protected void prepareView() {
    // nothing
  }

  @Override
  protected void populateView() {
    // nothing
  }

  @Override
  public Calendar save() {
    return getModel();
  }

  @Override
  public android.app.Dialog onCreate() {
    Calendar date;
    // With no model yet, the picker opens on today.
    if (getModel() != null) {
      date = getModel();
    } else {
      date = Calendar.getInstance();
    }
    DatePickerDialog dialog = new DatePickerDialog(activity, this, date.get(Calendar.YEAR),
        date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    // Any dismiss ends in hide, which removes the managed dialog so the next show builds a new
    // one.
    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

      @Override
      public void onDismiss(DialogInterface dialog) {
        hide();
      }

    });
    return dialog;
  }

  @Override
  public void onPrepare(android.app.Dialog dialog, Calendar date) {
    super.onPrepare(dialog, date);
    DatePickerDialog datePickerDialog = (DatePickerDialog) dialog;
    // Moves the picker to the given date when the activity reuses an existing managed dialog.
    datePickerDialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
        date.get(Calendar.DAY_OF_MONTH));
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    if (getModel() == null) {
      // A new Calendar keeps the current time of day, because set below replaces only year, month
      // and day.
      setModel(Calendar.getInstance());
    }
    // month comes zero-based from the picker, which matches Calendar.MONTH.
    getModel().set(year, month, day);
    if (formListener != null) {
      formListener.onAfterSave(getModel());
    }
  }

  public void show() {
    show(dateButton.getDate());
  }

  public void onPrepare(android.app.Dialog dialog) {
    onPrepare(dialog, dateButton.getDate());
  }

  private static class DateButton implements FormListener<Calendar> {

    private TextView button;

    public DateButton(TextView button) {
      this.button = button;
    }

    @Override
    public void onAfterSave(Calendar cal) {
      button.setText(Constants.MEDIUM_DATE_FORMAT.format(cal.getTime()));
    }

    public Calendar getDate() {
      // When no calendar is obtained from the text (null), today is used.
      Calendar cal = DateUtils.getCalendar(Constants.MEDIUM_DATE_FORMAT, button.getText());
      if (cal == null) {
        cal = Calendar.getInstance();
      }
      return cal;
    }

  }

}
