/*
 * Asks a user whether they are a member and routes them to the matching screen. The constructor
 * builds and shows the alert at once, unless the activity is finishing. Choosing member opens
 * MemberShipSignInActivity and choosing non-member opens TryUsActivity; both clear the first-time
 * preference, finish the current activity and apply a slide animation.
 */
package com.syterel.com.android.migym.trp.login.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.View.Views.TryUsActivity;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.trp.login.views.MemberShipSignInActivity;
import com.syterel.com.migym.memberme.R;

public class TRPLoginService {

    private Context activityContext;
    private Activity activity;

    public TRPLoginService(Context context) {
        activityContext = context;
        // The context must be an Activity, since starting, finishing and animating screens need
        // one; the cast throws otherwise.
        activity = (Activity) context;
        createFirstLaunchAlert();
    }

    public void createFirstLaunchAlert() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(activityContext);
        mBuilder.setTitle(activityContext.getResources().getString(R.string.title_activity_membership_signin_activity));
        mBuilder.setMessage(String.format(activityContext.getResources().getString(R.string.mem_alert_message),
                activityContext.getResources().getString(R.string.app_name)));
        // Though marked cancelable, outside touches do not cancel it and the key listener below
        // consumes back and search, so a button press is the way out.
        mBuilder.setCancelable(true);
        // The negative button is the member choice and the positive button the non-member choice.
        mBuilder.setNegativeButton(activityContext.getResources().getString(R.string.mem_member), new MemberListener());
        mBuilder.setPositiveButton(R.string.mem_non_member, new NonMemberListener());
        AlertDialog alertDialog = mBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (KeyEvent.KEYCODE_SEARCH == event.getKeyCode()) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // The alert is shown only while the activity is not finishing, so no dialog is put on an
        // activity that is going away.
        if (!activity.isFinishing()) {
            DialogUtils.setCustomFontToAlertDialog(alertDialog, activity);
            alertDialog.show();
        }

    }

    private void dismissDialog(DialogInterface alertDialog) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void setTheAppIsNotFirst() {
        // Writes the preference only while it is still true, so repeated calls make no extra
        // writes.
        if (Preferences.isFirstTime(activityContext)) {
            Preferences.setIsFirstTime(false, activityContext);
        }
    }

    private final class MemberListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {

            dismissDialog(arg0);
            gotoMemberSignInView();
        }
    }

    private final class NonMemberListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            dismissDialog(arg0);
            gotoTryUsView();

        }
    }

    private void gotoTryUsView() {
        setTheAppIsNotFirst();
        Intent tryUsIntent = new Intent(activityContext, TryUsActivity.class);
        activity.startActivity(tryUsIntent);
        activity.finish();
        // Called right after startActivity and finish, which is when Android applies this slide
        // transition in place of the default.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    private void gotoMemberSignInView() {
        setTheAppIsNotFirst();
        Intent memberSignInIntent = new Intent(activityContext, MemberShipSignInActivity.class);
        activity.startActivity(memberSignInIntent);
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }
}
