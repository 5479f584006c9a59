/*
 * Shows a time picker dialog tied to a TextView. The view's text is parsed into a Calendar to seed
 * the picker. When the user picks a time, the hour and minute are written into the inherited model
 * Calendar. The nested listener, registered in the constructor, then writes the formatted time
 * back onto the same view. The TextView therefore serves as both the source and the destination of
 * the time.
 */
package com.ralveto.form;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralveto.Constants;
import com.ralveto.util.DateUtils;

import java.util.Calendar;

/**
 * Creates and shows a TimePickerDialog.
 */
public class TimeForm extends DialogForm<Calendar> implements TimePickerDialog.OnTimeSetListener {

    /**
     * Reads the starting time from the text view and receives the chosen time through onAfterSave.
     */
    private final TimeButton timeButton;

    public TimeForm(final Activity activity, final TextView button) {
        super(activity, null);
        timeButton = new TimeButton(button);
        // Registering this listener is what lets onTimeSet's onAfterSave call update the text
        // view.
        setFormListener(timeButton);
    }

    @Override
    public int getDialogId() {
        return Constants.Dialog.TIME.ordinal();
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
    }

    @Override
    protected void populateView() {
    }

    @Override
    public Calendar save() {
        // Nothing is read from a view here because onTimeSet has already written the picked hour
        // and minute into the model.
        return getModel();
    }

    @Override
    public Dialog onCreate() {
        // With no model yet, the picker opens at the current hour and minute.
        Calendar cal = getModel() != null ? getModel() : Calendar.getInstance();
        TimePickerDialog dialog =
            new TimePickerDialog(activity, this, cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE), Constants.isUse24Hour());
        // However the dialog closes, hide() runs so the form's state follows the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                hide();
            }
        });
        return dialog;
    }

    @Override
    public void onPrepare(Dialog dialog, Calendar cal) {
        super.onPrepare(dialog, cal);
        TimePickerDialog d = (TimePickerDialog) dialog;
        // A reused dialog is reset to the passed Calendar, so it shows the latest time rather than
        // the one it was created with.
        d.updateTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
    }

    @Override
    public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
        // Only hour and minute are overwritten, so the date and seconds stay as they were in the
        // existing or freshly created Calendar.
        if (getModel() == null) {
            setModel(Calendar.getInstance());
        }
        getModel().set(Calendar.HOUR_OF_DAY, hourOfDay);
        getModel().set(Calendar.MINUTE, minute);

        if (formListener != null) {
            formListener.onAfterSave(getModel());
        }
    }

    public void show() {
        // The picker is seeded from the text view's parsed time, not from the model.
        show(timeButton.getDate());
    }

    public void onPrepare(final Dialog dialog) {
        onPrepare(dialog, timeButton.getDate());
    }

    /** Sets the text view's text when the time is saved. */
    private static class TimeButton implements BaseForm.FormListener<Calendar> {

        private TextView button;

        public TimeButton(final TextView button) {
            this.button = button;
        }

        @Override
        public void onAfterSave(final Calendar cal) {
            button.setText(Constants.SHORT_TIME_FORMAT.format(cal.getTime()));
        }

        public Calendar getDate() {
            Calendar cal = DateUtils.getCalendar(Constants.SHORT_TIME_FORMAT, button.getText());
            // Text that DateUtils cannot parse, for which getCalendar returns null, falls back to
            // the current time.
            return cal != null ? cal : Calendar.getInstance();
        }
    }
}
