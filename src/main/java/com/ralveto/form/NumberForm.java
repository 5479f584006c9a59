/*
 * Dialog for typing a number. In one mode it edits a given Number and reports it to a listener; in
 * the other it drives a pair of NumberPicker widgets holding the integer and decimal parts. In
 * picker mode the dialog starts from the pickers' combined value, and after saving it splits the
 * result back into the two pickers. The keyboard is forced visible when the dialog opens and
 * hidden when it closes.
 */
package com.ralveto.form;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;
import android.widget.EditText;

import com.ralveto.Constants;
import com.ralveto.R;
import com.ralveto.util.NumberUtils;
import com.ralveto.util.ViewUtils;
import com.ralveto.widget.NumberPicker;

public class NumberForm extends DialogForm<Number> {

  private final String title;

  /**
   * Non-null only in picker mode. It decides what show() starts from and how populateView formats
   * the text.
   */
  private final DualNumberPicker dualNumberPicker;

  private final Number number;

  public NumberForm(Activity activity, String title, NumberPicker integerNumberPicker,
      NumberPicker decimalNumberPicker, int decimalPlace) {

    super(activity, null);
    this.title = title;
    this.dualNumberPicker = new DualNumberPicker(integerNumberPicker, decimalNumberPicker,
        decimalPlace);
    this.number = null;
    setFormListener(dualNumberPicker);
  }

  public NumberForm(Activity activity, String title, Number number,
      FormListener<Number> formListener) {

    super(activity, formListener);
    this.title = title;
    this.dualNumberPicker = null;
    this.number = number;
  }

  @Override
  public int getDialogId() {
    return Constants.Dialog.NUMBER.ordinal();
  }

  @Override
  protected int getViewId() {
    return R.layout.number_dialog;
  }

  @Override
  protected String getDialogTitle() {
    return title;
  }

  @Override
  public Dialog onCreate() {
    Dialog dialog = super.onCreate();
    // Keeps the soft keyboard visible as soon as the dialog window appears.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    return dialog;
  }

  public void show() {
    // Picker mode starts from the pickers' current value; otherwise the number given to the
    // constructor is used.
    if (dualNumberPicker != null) {
      super.show(dualNumberPicker.getNumber());
    } else {
      super.show(number);
    }
  }

  @Override
  public void hide() {
    // The keyboard is hidden against the text field first, then the dialog is removed.
    ViewUtils.hideKeyboard(getNumber());
    super.hide();
  }

  @Override
  protected void prepareView() {
    // nothing
  }

  @Override
  protected void populateView() {
    EditText edit = getNumber();
    // A null model gives empty text. Without pickers, the value's toString is shown; with pickers,
    // the value is formatted by NumberUtils.toString using decimalPlace.
    edit.setText(getModel() == null ? "" : dualNumberPicker == null
        ? getModel().toString() : NumberUtils.toString(getModel().floatValue(),
            dualNumberPicker.decimalPlace));
    // Selecting all lets the first keystroke replace the shown value.
    edit.selectAll();
  }

  @Override
  public Number save() {
    // 0.0F is passed to NumberUtils.toFloat as the fallback value for the typed text.
    return NumberUtils.toFloat(getNumber().getText(), 0.0F);
  }

  private EditText getNumber() {
    return (EditText) view.findViewById(R.id.txt_number);
  }

  private class DualNumberPicker implements FormListener<Number> {

    private final NumberPicker integerNumberPicker;

    private final NumberPicker decimalNumberPicker;

    private final int decimalPlace;

    public DualNumberPicker(NumberPicker integerNumberPicker, NumberPicker decimalNumberPicker,
        int decimalPlace) {
      this.integerNumberPicker = integerNumberPicker;
      this.decimalNumberPicker = decimalNumberPicker;
      this.decimalPlace = decimalPlace;
    }

    public Number getNumber() {
      // Joins the two picker values using decimalPlace; the combining rule is
      // NumberUtils.toFloat's.
      return NumberUtils.toFloat(integerNumberPicker.getCurrent(),
          decimalNumberPicker.getCurrent(), decimalPlace);
    }

    @Override
    public void onAfterSave(Number number) {
      // intValue truncates toward zero, so 12.75 puts 12 in the integer picker. The decimal picker
      // gets NumberUtils.decimalFraction of the value for decimalPlace digits.
      integerNumberPicker.setCurrent(number.intValue());
      decimalNumberPicker.setCurrent((int) NumberUtils.decimalFraction(number.floatValue(),
          decimalPlace));
    }

  }

}
