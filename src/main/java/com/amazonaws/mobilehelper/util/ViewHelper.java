package com.amazonaws.mobilehelper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Helper for simplified access to UI views and pop-up dialogs
 * following Android UI conventions.
 */
public final class ViewHelper {

    /**
     * Extracts and returns the data entered in a view with the passed in id.
     * Assumes the view is an EditText.
     * @param id id of the view to read
     * @return string value of the entry, empty string if activity is null
     */
    public static String getStringValue(final Activity activity, final int id) {

        if (activity == null) return "";

        // The id must name an EditText in the activity's current layout; a missing view or another
        // view type makes this cast or the next line throw.
        final EditText editText = (EditText)activity.findViewById(id);
        return editText.getText().toString();
    }

    /**
     * Shows a dialog with one neutral OK button; does nothing when activity is null.
     */
    public static void showDialog(final Activity activity,
                                  final String title,
                                  final String message) {
        if (activity == null) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener means the button only dismisses the dialog.
        builder.setNeutralButton(android.R.string.ok, null);
        builder.show();
    }

    /**
     * Two-button variant: each listener runs on its own button's click, and a null activity shows
     * nothing.
     */
    public static void showDialog(final Activity activity,
                                  final String title,
                                  final String message,
                                  final String positiveButtonText,
                                  final DialogInterface.OnClickListener positiveAction,
                                  final String negativeButtonText,
                                  final DialogInterface.OnClickListener negativeAction) {
        if (activity == null) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, positiveAction);
        builder.setNegativeButton(negativeButtonText, negativeAction);
        builder.show();
    }
}
