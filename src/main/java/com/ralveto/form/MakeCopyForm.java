/*
 * Dialog that collects a copy count, a spacing interval and a skip-weekends flag, and returns them
 * as a new MakeCopy from save. The model passed to show is not read into the view.
 */
package com.ralveto.form;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.ralveto.Constants;
import com.ralveto.R;
import com.ralveto.adapter.SimpleArrayAdapter;
import com.ralveto.type.Interval;
import com.ralveto.widget.NumberPicker;

public class MakeCopyForm extends DialogForm<MakeCopy> {

  public MakeCopyForm(Activity activity, FormListener<MakeCopy> formListener) {
    super(activity, formListener);
  }

  @Override
  public int getDialogId() {
    return Constants.Dialog.MAKE_COPY.ordinal();
  }

  @Override
  protected int getViewId() {
    return R.layout.makecopy_dialog;
  }

  @Override
  protected String getDialogTitle() {
    return "Duplicate to the next";
  }

  @Override
  protected String getPositiveButtonText() {
    return "Make Copies";
  }

  @Override
  protected void prepareView() {
    // The spinner lists every Interval value. It is set up in prepareView so it is ready before
    // populateView runs.
    getInterval().setAdapter(new SimpleArrayAdapter<Interval>(activity, Interval.values()));
  }

  @Override
  protected void populateView() {
    // The count starts at 1 every time the dialog is built.
    getNCopies().setCurrent(1);
  }

  @Override
  public MakeCopy save() {
    // Casting the selected item back to Interval holds because the adapter contains only Interval
    // values.
    return new MakeCopy(getNCopies().getCurrent(),
        (Interval) getInterval().getSelectedItem(),
        getSkipWeekends().isChecked());
  }

  private NumberPicker getNCopies() {
    return (NumberPicker) view.findViewById(R.id.num_makecopy_ncopies);
  }

  private Spinner getInterval() {
    return (Spinner) view.findViewById(R.id.spn_makecopy_interval);
  }

  private CheckBox getSkipWeekends() {
    return (CheckBox) view.findViewById(R.id.chk_makecopy_skip_weekends);
  }

}
