/*
 * Lets a dialog fragment ask its host to show a progress indicator, with or without a message, and
 * to hide it again. Each protected method forwards to the listener set by setDialogListener and
 * does nothing while none is set.
 */
package com.syterel.com.android.migym.View.Views;

import android.support.v4.app.DialogFragment;

public class MiGymDialogFragment extends DialogFragment {

    public interface DialogListener {
        void showProgress();

        void showProgressForMessage(String message);

        void hideProgress();
    }

    private DialogListener listener;

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    protected void showProgress() {
        if (listener != null) {
            listener.showProgress();
        }
    }

    protected void showProgressForMessage(String message) {
        if (listener != null) {
            listener.showProgressForMessage(message);
        }
    }

    protected void hideProgress() {
        if (listener != null) {
            listener.hideProgress();
        }
    }

}
