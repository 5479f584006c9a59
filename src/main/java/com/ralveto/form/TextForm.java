/*
 * Dialog that shows a fixed message above one text box. The box opens with the model text, and
 * save returns whatever the box contains as a String.
 */
package com.ralveto.form;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveto.Constants;
import com.ralveto.R;

public class TextForm extends DialogForm<String> {

  private final String title;

  private final String message;

  public TextForm(Activity activity, String title, String message,
      FormListener<String> formListener) {

    super(activity, formListener);
    this.title = title;
    this.message = message;
  }

  @Override
  public int getDialogId() {
    return Constants.Dialog.TEXT.ordinal();
  }

  @Override
  protected int getViewId() {
    return R.layout.text_dialog;
  }

  @Override
  protected String getDialogTitle() {
    return title;
  }

  @Override
  protected void prepareView() {
    // nothing
  }

  @Override
  protected void populateView() {
    getMessage().setText(message);
    // A null model leaves the box empty.
    getTextBox().setText(getModel());
  }

  @Override
  public String save() {
    // An empty box saves an empty string, not null.
    return getTextBox().getText().toString();
  }

  /**
   * Protected so subclasses can reach the same widgets.
   */
  protected TextView getMessage() {
    return (TextView) view.findViewById(R.id.txt_message);
  }

  protected EditText getTextBox() {
    return (EditText) view.findViewById(R.id.txt_text);
  }

}
