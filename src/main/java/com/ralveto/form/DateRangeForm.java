/*
 * Dialog for choosing a start and end date, each shown as text on a button and edited through its
 * own DateForm bound to that button. populateView fills the buttons from the model or a default
 * seven-day span. save parses the button texts back into a DateRange whose second date is one day
 * past the shown end.
 */
package com.ralveto.form;

import android.app.Activity;
import android.widget.Button;

import com.ralveto.Constants;
import com.ralveto.R;
import com.ralveto.type.DateRange;
import com.ralveto.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DateRangeForm extends DialogForm<DateRange> {

  private String positiveButtonText;

  private DateForm startDateForm;

  private DateForm endDateForm;

  public DateRangeForm(Activity activity, String positiveButtonText,
      FormListener<DateRange> formListener) {
    super(activity, formListener);
    this.positiveButtonText = positiveButtonText;
  }

  @Override
  public int getDialogId() {
    return Constants.Dialog.DATE_RANGE.ordinal();
  }

  @Override
  protected int getViewId() {
    return R.layout.daterange_dialog;
  }

  @Override
  protected String getDialogTitle() {
    return "Select Date Range";
  }

  @Override
  protected String getPositiveButtonText() {
    return positiveButtonText;
  }

  public DateForm getStartDateForm() {
    // The buttons exist only after onCreate has inflated the view; before that, null is returned.
    if (view == null) {
      return null;
    }
    // Each call creates a new DateForm bound to the start button, with its dialog id overridden so
    // the activity can tell this dialog apart from the others.
    startDateForm = new DateForm(activity, getDateRangeStartDate()) {
      @Override
      public int getDialogId() {
        return Constants.Dialog.START_DATE.ordinal();
      }
    };
    return startDateForm;
  }

  public DateForm getEndDateForm() {
    if (view == null) {
      return null;
    }
    // Same as the start form, but bound to the end button with the END_DATE id.
    endDateForm = new DateForm(activity, getDateRangeEndDate()) {
      @Override
      public int getDialogId() {
        return Constants.Dialog.END_DATE.ordinal();
      }
    };
    return endDateForm;
  }

  @Override
  protected void prepareView() {
    // nothing
  }

  @Override
  protected void populateView() {
    Date startDate;
    Date endDate;
    DateRange dateRange = getModel();
    if (dateRange == null) {
      Calendar cal = Calendar.getInstance();
      // Moves to the Sunday of the current week as the default Calendar counts weeks, and that
      // Sunday becomes the end. The start is six days earlier, so if that Sunday is the 14th the
      // buttons show the 8th to the 14th.
      cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
      endDate = cal.getTime();
      cal.add(Calendar.DAY_OF_MONTH, -6); // last 7 days
      startDate = cal.getTime();
    } else {
      // The model's dates are shown as they are, both treated as inclusive.
      startDate = dateRange.getStartInclusive();
      endDate = dateRange.getEndInclusive();
    }
    getDateRangeStartDate().setText(Constants.MEDIUM_DATE_FORMAT.format(startDate));
    getDateRangeEndDate().setText(Constants.MEDIUM_DATE_FORMAT.format(endDate));
  }

  @Override
  public DateRange save() {
    Date startInclusive = DateUtils.getDate(Constants.MEDIUM_DATE_FORMAT,
        getDateRangeStartDate().getText());
    Date endInclusive = DateUtils.getDate(Constants.MEDIUM_DATE_FORMAT,
        getDateRangeEndDate().getText());
    // Button text that gives no date (null) falls back to the current date and time for that end.
    if (startInclusive == null) {
      startInclusive = new Date();
    }
    if (endInclusive == null) {
      endInclusive = new Date();
    }
    // One day is added to the shown end, so a range shown as the 8th to the 14th is built with the
    // 8th and the 15th.
    return new DateRange(startInclusive, DateUtils.add(endInclusive, Calendar.DATE, 1));
  }

  private Button getDateRangeStartDate() {
    return (Button) view.findViewById(R.id.btn_daterange_start_date);
  }

  private Button getDateRangeEndDate() {
    return (Button) view.findViewById(R.id.btn_daterange_end_date);
  }

}
