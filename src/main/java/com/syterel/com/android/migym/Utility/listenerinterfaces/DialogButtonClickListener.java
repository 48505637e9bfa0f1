package com.syterel.com.android.migym.Utility.listenerinterfaces;

import android.app.AlertDialog;

/** Receives the answer to a yes/no dialog built by DialogUtils. */
public interface DialogButtonClickListener {

    void yesButtonClicked(AlertDialog dialog);

    void noButtonClicked(AlertDialog dialog);
}
