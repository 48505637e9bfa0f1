/*
 * Shows a blocking alert whose title and message come from the launching intent's extras, with
 * built-in defaults when there are no extras. The only way out is the OK button. It resets
 * GymConstants.IS_404_ERROR_ACTIVITY_SHOWING and calls finishAffinity, closing this activity and
 * those below it in the task. Back and search keys are consumed both by the dialog and by the
 * activity.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.migym.memberme.R;

public class Error404AlertActivity extends BaseSherlockActivity{

    private LinearLayout blankLayout;
    private String title = "Whoops!";
    private String message ="Service Not Implemented";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(this);
        // Stores this class's name in a shared static field on GymManager.
        GymManager.CURRENT_OPEN_ACTIVITY = getClass().getName().toString();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If extras exist but lack a key, Bundle.getString returns null, and that null
            // replaces the default text.
            message = extras.getString("message");
            title = extras.getString("title");
        }
        createOkAlert(message, title);
    }

    @Override
    protected boolean shouldGoHomeOnBackPress() {
        return false;
    }

    @Override
    public void activityInitialzation() {
        LayoutInflater inflater = getLayoutInflater();
        // The view is inflated without being attached and then added at index 0 of mDrawerLayout,
        // so it is that layout's first child.
        View childView = inflater.inflate(R.layout.error_404_alert_activity, mDrawerLayout, false);
        blankLayout = (LinearLayout) childView.findViewById(R.id.main_layoutview);
        blankLayout.setBackgroundColor(Utilities.getBackgroundColor());
        mDrawerLayout.addView(childView, 0);
    }

    @Override
    public void refreshScreen() {
    }

    private void createOkAlert(String message, String title){

        String okText = this.getResources().getString(R.string.ok);
        String noText = this.getResources().getString(R.string.no);
        String yesText = this.getResources().getString(R.string.yes);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        // Together with setCancelable(false) below, this stops touches outside the dialog and
        // cancellation from dismissing it. Only the neutral OK button closes it.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                GymConstants.IS_404_ERROR_ACTIVITY_SHOWING=false;
                alertDialog.dismiss();
                finishAffinity();
            }
        });
        alertDialog.setCancelable(false);
        // setting custom font
        DialogUtils.setCustomFontToAlertDialog(alertDialog, Error404AlertActivity.this);

        // The dialog is not shown once the activity is finishing, because its window may already
        // be gone.
        if(!isFinishing()){
            alertDialog.show();
        }

        //overriding back button on android in case customer presses back button.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning true consumes search and back. Every other key returns false and is
                // handled as usual.
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true; // pretend we've processed it
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false; // pass on to be processed as normal

            }
        });
    }

    @Override
    public void onBackPressed() {
    }
    /**
     * Returns false without calling super, so the activity's default key-down handling is skipped.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Disable back button behavior
        return false;
    }


}
