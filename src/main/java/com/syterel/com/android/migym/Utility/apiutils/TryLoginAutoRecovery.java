/*
 * Logs in again on a background thread with the credentials stored for the selected gym, behind a
 * blocking spinner. onPreExecute shows the spinner and sets the auto-recovery retry count to 1 in
 * Preferences. doInBackground reads and encodes the user name and password, then POSTs them with
 * the gym id as a form body to the API login endpoint over HTTPS; any exception yields the fixed
 * failure JSON. onPostExecute dismisses the spinner and passes the result to processAPIResult with
 * alerts and toasts off and auto-recovery on. The context must be an Activity, because showDialog
 * casts it.
 */
package com.syterel.com.android.migym.Utility.apiutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.migym.memberme.R;

public class TryLoginAutoRecovery extends AsyncTask<String, Void, String> {

    private String urlString;

    private ProgressDialog dialog;
    /**
     * Fixed values that are passed straight to processAPIResult; no constructor changes them.
     */
    private boolean returnStatusCodeInResponse = false, loadFromCache = false, showAlertDialogInErrorResponse = false, showToastInErrorResponse = false, autoRecoveryEnabled = true;

    private final Context context;

    public TryLoginAutoRecovery(Context context) {

        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        showDialog(context);

        // Set on the UI thread before the login request begins.
        Preferences.setAutoRecoveryRetryCount(1, context);
    }

    @Override
    protected String doInBackground(String... params) {

        String result = "{\"status_code\":\"API_RESPONSE_FAILED\",\"status_message\":\"Your connection time out\"}";
        // The selected gym's id selects which stored credentials are used and is also sent as
        // gym_id.
        String EzFacilityId = GymManager.getInstance(context).getSelectedGym().getGymResultId();

        String userName = Preferences.getEZFacilityUserName(context, EzFacilityId);
        String userPassword = Preferences.getEZFacilityUserPassword(context, EzFacilityId);

        userName = UTFEncoding.encode(userName);
        userPassword = UTFEncoding.encode(userPassword);

        urlString = GymConstants.MIGYM_API_BASE_URL + "login";
        // %1s only pads values shorter than one character, and replaceAll then strips all
        // whitespace. For example, an empty user name formats to "username= " and ends up as
        // "username=".
        String form = String.format("username=%1s&password=%2s&gym_id=%3s", userName, userPassword, EzFacilityId).replaceAll("\\s+", "");

        try {

            // Always uses the HTTPS helpers, whatever scheme the base URL has.
            result = APIManager.getHTTPSInputStreamAndProcess
                    (
                            APIManager.writeFormBody(APIManager.setHTTPSCacheMechanism
                                    (
                                            APIManager.getHTTPSURLConnection(urlString, "POST", context), context, loadFromCache
                                    ), form)
                    );
        } catch (Exception e) {
            // Fall back to the default failure response.
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The spinner is removed before processAPIResult runs, so any follow-up UI from processing
        // appears without it.
        dismissDialog();

        result = APIManager.processAPIResult(result, context, showAlertDialogInErrorResponse, showToastInErrorResponse, returnStatusCodeInResponse, autoRecoveryEnabled);
    }

    private void showDialog(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        dialog.setMessage(context.getResources().getString(R.string.please_wait));

        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.setCustomFontToProgressDialog(dialog,(Activity)context);
        // Only show the dialog while the activity is still alive.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.setCancelable(true);
            dialog.dismiss();
        }
    }
}
