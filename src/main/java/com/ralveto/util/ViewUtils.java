package com.ralveto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.activeandroid.Application;
import com.ralveto.Constants;
import com.ralveto.R;
import com.ralveto.form.BaseForm;
import com.ralveto.web.SyncJob;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Android view utils.
 */
public class ViewUtils {

    /**
     * Updates the list adapter on an existing list activity.
     */
    public static void updateAdapter(ListActivity activity, ListAdapter adapter) {
        // The adapter is set only on first use; after that, only a content change is signalled, so
        // the adapter argument is ignored.
        if (activity.getListAdapter() == null) {
            // First time, we have to set the adapter.
            activity.setListAdapter(adapter);
        } else {
            // Adapter already set, just notify that the content changed.
            activity.onContentChanged();
        }
    }

    /**
     * Updates the list adapter on an existing list activity.
     */
    public static void updateAdapter(ExpandableListActivity activity, ExpandableListAdapter adapter) {
        if (activity.getExpandableListAdapter() == null) {
            // First time, we have to set the adapter.
            activity.setListAdapter(adapter);
        } else {
            // Adapter already set, just notify that the content changed.
            activity.onContentChanged();
        }
    }

    /**
     * Set selected non -1 position if not already at it.
     *
     * @return position parameter
     */
    public static int setSelection(Spinner spinner, int position) {
        // A position of -1 means no item and is never applied; reselecting the current position is
        // skipped as well.
        if (position != -1 && position != spinner.getSelectedItemPosition()) {
            spinner.setSelection(position);
            // Necessary to force setting selection.
            ((ArrayAdapter<?>) spinner.getAdapter()).notifyDataSetChanged();
        }
        return position;
    }

    /**
     * Finds item in the spinner and sets the selection to that position.
     *
     * @return position of the objecte in the spinner, or -1 if not found.
     */
    public static <T> int setSelection(Spinner spinner, T item) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<T> adapter = (ArrayAdapter<T>) spinner.getAdapter();
        // Returns -1 when there is no adapter or the item is not found, and setSelection then
        // leaves the spinner unchanged.
        return adapter == null ? -1 : setSelection(spinner, adapter.getPosition(item));
    }

    /**
     * Resets the spinner's adapter and selects the given item, or keeps the old position (limited to the item count)
     * if no item is given.
     */
    public static <T> void refresh(Spinner spinner, final T newSelection) {
        if (newSelection != null) {
            // Refresh and select new object.
            spinner.setAdapter(spinner.getAdapter());
            setSelection(spinner, newSelection);
        } else {
            // Keep the old selection.
            int position = spinner.getSelectedItemPosition();
            spinner.setAdapter(spinner.getAdapter());
            if (position != -1) {
                // Clamps to the last item in case the list shrank, for example an old position 5
                // with 3 items becomes 2. With 0 items this gives -1, which setSelection ignores.
                position = Math.min(position, spinner.getCount() - 1);
                setSelection(spinner, position);
            }
        }
    }

    /**
     * @return a date from a date text field
     */
    public static Date getDate(CharSequence dateText) {
        return DateUtils.getDate(Constants.MEDIUM_DATE_FORMAT, dateText);
    }

    /**
     * @return a date and time from a date and time text field
     */
    public static Date getDate(CharSequence dateText, CharSequence timeText) {
        // The date and time texts are joined with a single space to match the combined format.
        return DateUtils.getDate(Constants.MEDIUM_DATE_SHORT_TIME_FORMAT, dateText + " " + timeText);
    }

    /**
     * @return root activity for tab hosted activities
     */
    public static Activity getRootActivity(Activity activity) {
        // Walks up to the top of the chain of parents, because dialogs have to be attached to the
        // top activity, not to an embedded child.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    public static void toast(Context context, String text, int duration) {
        // Toasts are dropped while the screen is locked.
        if (!AndroidUtils.isScreenLocked(context)) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * Displays a toast on the main thread.
     */
    public static void toastOnMainThread(final Context context, final String text, final int duration) {
        runOnMainThread(context, new Runnable() {
            @Override
            public void run() {
                // Because the toast is posted, the screen-lock check runs only when it is shown,
                // not when it is requested.
                toast(context, text, duration);
            }
        });
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
    }

    public static void alert(Activity activity, String title, String body, OnClickListener onOKListener) {
        activity = getRootActivity(activity);
        // Don't crash when showing alert on exiting activity.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton(android.R.string.ok, onOKListener)
                    .show();
        }
    }

    /**
     * Displays a modal alert on the main thread.
     */
    public static void alertOnMainThread(final Activity activity, final String title, final String body,
                                         final OnClickListener onOKListener) {
        runOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                alert(activity, title, body, onOKListener);
            }
        });
    }

    public static void confirm(Activity activity, String title, String body,
                               OnClickListener onYesListener, OnClickListener onNoListener) {
        activity = getRootActivity(activity);
        // Don't crash when showing alert on exiting activity.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton("Yes", onYesListener)
                    .setNegativeButton("No", onNoListener)
                    .show();
        }
    }

    /**
     * Confirms if the user is going to exit with changes
     */
    public static void confirmExit(Activity activity, BaseForm<?> form,
                                   OnClickListener onYesButton, OnClickListener onNoButton) {
        activity = getRootActivity(activity);
        // Don't crash when showing alert on exiting activity.
        if (!activity.isFinishing()) {
            // With no form, or a form that is not shown, there is nothing to save, so the activity
            // finishes without asking.
            if (form == null || !form.isShown()) {
                activity.finish();
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle("Save before close")
                        .setMessage("Do you want to save before close?")
                        .setPositiveButton("Yes", onYesButton)
                        .setNeutralButton("No", onNoButton)
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        }
    }

    /**
     * Pops up deletion confirmation dialog.
     *
     * @param record that we are deleting, displayed in the confirmation dialog.
     */
    public static void confirmDelete(Activity activity, String record, OnClickListener onOKListener) {
        activity = getRootActivity(activity);
        // Don't crash when showing alert on exiting activity.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setTitle("Confirm Deletion")
                    .setMessage("Are you sure to delete this record?\n\n" + record)
                    .setPositiveButton(android.R.string.ok, onOKListener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Report an error message from an exception.
     */
    public static void showErrorMessage(Activity activity, final String subject,
                                        String body, final Exception e) {
        activity = getRootActivity(activity);
        // Don't crash when showing alert on exiting activity.
        if (!activity.isFinishing()) {
            // The cast selects the Context overload; without it the call would come back to this
            // method and recurse without end.
            showErrorMessage((Context) activity, subject, body, e);
        }
    }

    /**
     * Report an error message from an exception.
     */
    public static void showErrorMessage(final Context context, final String subject,
                                        String body, final Exception e) {
        new AlertDialog.Builder(context)
                .setTitle(subject)
                .setMessage(body + " " + e.getMessage() + ". " +
                        "Please email us so we can help you resolve it. ")
                .setPositiveButton("Report", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stack trace is built only when Report is pressed.
                        ViewUtils.sendEmail(context, subject, ObjectUtils.getStackTrace(e));
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }

    /**
     * Report an error message from an exception on the main thread.
     */
    public static void showErrorMessageOnMainThread(final Activity activity, final String subject,
                                                    final String body, final Exception e) {
        runOnMainThread(activity, new Runnable() {
            @Override
            public void run() {
                showErrorMessage(activity, subject, body, e);
            }
        });
    }

    /**
     * Runs the job in the background through the application.
     */
    public static Future<?> runBackground(Context context, Runnable job) {
        return ((Application) context.getApplicationContext()).runBackground(job);
    }

    /**
     * Runs the job in the background through the application's backgroundSync.
     */
    public static <T> Future<T> backgroundSync(Context context, Callable<T> job) {
        return ((Application) context.getApplicationContext()).backgroundSync(job);
    }

    /**
     * Runs the job on the main thread.
     */
    public static boolean runOnMainThread(Context context, Runnable job) {
        // post returns false if the main looper is quitting, and in that case the job never runs.
        return new Handler(context.getMainLooper()).post(job);
    }

    /**
     * Converts a number of density-independent pixels (dp) to pixels for the device.
     */
    public static int getDP(Context context, int number) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // for example: 12dp * 1.5 = 18px.
        return Math.round(number * scale);
    }

    /**
     * Shows a progress dialog and runs the backgroundWork in a separate thread and then dismisses the dialog. Returns
     * the instance of the ProgressDialog, or null if the activity hosting it was finishing or the dialog could not be
     * shown.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String title,
                                                    String body, final Runnable backgroundWork) {
        ProgressDialog progressDialog = null;
        activity = getRootActivity(activity);
        try {
            if (!activity.isFinishing()) {
                // The dialog is indeterminate and cancelable, so the user can dismiss it before
                // the work finishes.
                progressDialog = ProgressDialog.show(activity, title, body, true, true);
                final ProgressDialog dialog = progressDialog;
                // The wrapper is itself a SyncJob so that a SyncJob keeps its type when
                // runBackground receives it.
                if (backgroundWork instanceof SyncJob) {
                    runBackground(activity, new SyncJob() {
                        @Override
                        public void run() {
                            backgroundWork.run();
                            try {
                                // Dismiss may fail if the activity is already gone; that failure
                                // is ignored so it cannot break the background thread.
                                dialog.dismiss();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                } else if (backgroundWork != null) {
                    runBackground(activity, new Runnable() {
                        @Override
                        public void run() {
                            backgroundWork.run();
                            try {
                                dialog.dismiss();
                            } catch (Exception ignore) {
                            }
                        }
                    });
                }
            }
        } catch (Exception ignore) {
            // Any failure while showing the dialog or queuing the work makes the method return
            // null, as documented.
            progressDialog = null;
        }
        return progressDialog;
    }

    public static void sendEmail(Context context, String subject, String body, File... attachments) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body + "\n\n" + AndroidUtils.getClientInfo(context));
        // The contact address is filled in only when there are no attachments; with attachments
        // the user chooses the recipient.
        if (attachments == null || attachments.length == 0) {
            // Fill in the contact e-mail address.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.contact_email)});
        } else if (attachments.length == 1) {
            // Send one file attachment.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachments[0]));
        } else {
            // Sends multiple e-mail attachments.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> files = new ArrayList<Uri>(attachments.length);
            for (File attachment : attachments) {
                files.add(Uri.fromFile(attachment));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        }
        context.startActivity(Intent.createChooser(intent, "Choose Your Email Program"));
    }

    public static void hideKeyboard(Activity activity) {
        // Skipped while finishing. The focused view may be null, and hideKeyboard(View) then does
        // nothing.
        if (!activity.isFinishing()) {
            hideKeyboard(activity.getCurrentFocus());
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Show soft keyboard
     *
     * @param view the view that is asking for keyboard focus
     */
    public static void showKeyboard(View view) {
        // Unlike hideKeyboard, this has no null check, so the view must not be null.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Creates a pending intent that opens the activity of the given intent on top of its parent stack.
     */
    public static PendingIntent getPendingIntent(Context context, Intent intent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        try {
            // The intent must name an explicit component; the stack is built from that activity's
            // declared parent chain.
            stackBuilder.addParentStack(Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that match share one
        // PendingIntent, and each call replaces its extras.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
