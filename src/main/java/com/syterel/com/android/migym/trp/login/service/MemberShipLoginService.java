/*
 * Sends a membership login to the current chain's login endpoint and hands the parsed reply to a
 * caller's Observer. callMemberShipLoginService shows a spinner that keys cannot dismiss, keeps
 * the observer and starts MemberShipLoginRegisterTask. The task's constructor writes the endpoint
 * URL into the outer memShipLoginApi field, doInBackground posts the member fields off the main
 * thread, and onPostExecute parses the reply into a MembershipLogin, dismisses the spinner and
 * notifies both registered observers and the stored observer. Failed connections and replies that
 * are not JSON still end in an observer call, with a MembershipLogin carrying a status or error
 * message.
 */
package com.syterel.com.android.migym.trp.login.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.APIManager;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.trp.login.info.MembershipLogin;
import com.syterel.com.migym.memberme.R;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberShipLoginService extends Observable {

    private Context myActivity;
    private ProgressDialog dialog;
    private static final String PARAM_KEY = "loginInfo";
    /**
     * Written by the task constructor and read in doPost, so it is set before the background work
     * starts.
     */
    private String memShipLoginApi;
    private static final String MEMBERSHIP_ID = "membership_id";
    private static final String EMAIL = "email";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String ZIP_CODE = "zip";
    private static final String ADDRESS = "address";
    private static final String MOBILE_NUMBER = "mobile_phone";
    private static final String BARCODE = "barcode";
    private static final String REMOTE_USER_ID = "remote_user_id";
    private static final String FAVORITE_RESULT_ID = "favorite_result_id";
    private static final String STATUS_CODE = "status_code";
    private static final String STATUS_MESSAGE = "status_message";
    /**
     * Stored per call and invoked directly in onPostExecute, separately from any observers added
     * through Observable.
     */
    private Observer observer;

    public MemberShipLoginService(Context activity) {
        myActivity = activity;
    }

    /**
     * ob must not be null, since onPostExecute calls it directly; the spinner is shown before the
     * task starts and stays until the result is handled.
     */
    public void callMemberShipLoginService(MembershipLogin memberShipLogin, Observer ob) {
        showDialog();
        observer = ob;
        new MemberShipLoginService.MemberShipLoginRegisterTask(myActivity, memberShipLogin).execute();
    }

    private void showDialog() {
        dialog = new ProgressDialog(myActivity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Search and back keys are consumed so that, together with setCancelable(false), the
        // spinner stays up until dismissDialog runs.
        dialog.setOnKeyListener((DialogInterface di, int i, KeyEvent ke) -> {
            if (ke.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (ke.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
        dialog.setMessage(myActivity.getResources().getString(R.string.please_wait));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.setCustomFontToProgressDialog(dialog, (Activity) myActivity);
        dialog.show();
    }


    public class MemberShipLoginRegisterTask extends AsyncTask<String, Void, String> {

        private MembershipLogin memberShipLogin;

        MemberShipLoginRegisterTask(Context context, MembershipLogin memberShipLogin) {
            this.memberShipLogin = memberShipLogin;
            // The chain name is read when the task is created, not when it runs.
            String chainName = GymConfig.getInstance().getCurrentChainName();
            // For example, chain "abc" gives ".../Services/abc/login".
            memShipLoginApi = String.format(GymConstants.MEMSHIP_LOGIN_API, chainName);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Runs on a background thread; the returned string is either the server reply or the
            // synthetic status JSON from doPost.
            return doPost();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The raw reply first goes through APIManager.processAPIResult, and its output is
                // what gets parsed as JSON.
                result = APIManager.processAPIResult(result, myActivity, false, false, false, true);
                Log.d("TRP login response", result);
                JSONObject jsonResponse = new JSONObject(result);
                MembershipLogin output = parseResponse(jsonResponse);
                dismissDialog();
                // setChanged is needed before notifyObservers or Observable skips the
                // notification; registered observers get no argument, while the stored observer
                // gets the parsed output.
                setChanged();
                notifyObservers();
                observer.update(MemberShipLoginService.this, output);
                super.onPostExecute(result);
            } catch (JSONException jsonEx) {
                Log.d("TRP login error", "" + jsonEx.toString());
                // A reply that is not JSON is reported with no status and a generic error message.
                MembershipLogin output = new MembershipLogin();
                output.statusMessage = myActivity.getResources().getString(R.string.mindbody_message_server_error);
                dismissDialog();
                setChanged();
                notifyObservers();
                observer.update(MemberShipLoginService.this, output);
            }
        }

        private void dismissDialog() {
            // Only a dialog that is still showing is dismissed, so one already closed is left
            // alone.
            if (dialog != null && dialog.isShowing()) {
                dialog.setCancelable(true);
                dialog.dismiss();
            }

        }

        private MembershipLogin parseResponse(JSONObject jsonResponse) {
            MembershipLogin memberShipLoginOutPut = new MembershipLogin();
            try {
                // The code is trimmed and compared ignoring case, so " success " counts as
                // SUCCESS; a missing status_code throws and leaves every field null.
                String statusCode = jsonResponse.getString(STATUS_CODE).trim();
                if ("SUCCESS".equalsIgnoreCase(statusCode)) {
                    // If any of these keys is absent, getString throws, the catch below logs it,
                    // and the output keeps the fields read so far with statusCode still null.
                    memberShipLoginOutPut.memeberShipNumber = jsonResponse.getString(BARCODE);
                    memberShipLoginOutPut.fName = jsonResponse.getString(FIRST_NAME);
                    memberShipLoginOutPut.lName = jsonResponse.getString(LAST_NAME);
                    memberShipLoginOutPut.email = jsonResponse.getString(EMAIL);
                    memberShipLoginOutPut.mobileNumber = jsonResponse.getString(MOBILE_NUMBER);
                    memberShipLoginOutPut.postalCode = jsonResponse.getString(ZIP_CODE);
                    memberShipLoginOutPut.street = jsonResponse.getString(ADDRESS);
                    memberShipLoginOutPut.favoriteResultId = jsonResponse.getString(FAVORITE_RESULT_ID);
                    memberShipLoginOutPut.remoteUserId = jsonResponse.getString(REMOTE_USER_ID);
                    memberShipLoginOutPut.statusCode = statusCode;
                    memberShipLoginOutPut.statusMessage = "";
                } else {
                    // Any other code lands here, carrying the server's status_message for the
                    // observer to show.
                    memberShipLoginOutPut.statusCode = statusCode;
                    memberShipLoginOutPut.statusMessage = jsonResponse.getString(STATUS_MESSAGE);
                }

            } catch (JSONException ex) {
                Log.d("TRP login error parseResponse JSONException", "" + ex.toString());
            }

            return memberShipLoginOutPut;
        }

        private String doPost() {

            try {
                HttpsURLConnection urlConnection = APIManager.getHTTPSURLConnection(memShipLoginApi, "POST", null);
                urlConnection.setDoOutput(true);
                final JSONObject params = new JSONObject();
                // Keys here are the API's snake_case names, sent as one JSON object under the
                // single form field loginInfo.
                params.accumulate(MEMBERSHIP_ID, this.memberShipLogin.memeberShipNumber);
                params.accumulate(EMAIL, this.memberShipLogin.email);
                params.accumulate(FIRST_NAME, this.memberShipLogin.fName);
                params.accumulate(LAST_NAME, this.memberShipLogin.lName);
                params.accumulate(ZIP_CODE, this.memberShipLogin.postalCode);
                params.accumulate(ADDRESS, this.memberShipLogin.street);
                params.accumulate(MOBILE_NUMBER, this.memberShipLogin.mobileNumber);
                HashMap<String, String> postDataParams = new HashMap<>();
                postDataParams.put(PARAM_KEY, params.toString());
                //set up output stream and write data
                OutputStream os = urlConnection.getOutputStream();
                // The body is written in UTF-8 and the streams are closed before the response is
                // read.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
                writer.write(APIManager.getQuery(postDataParams));
                writer.flush();
                writer.close();
                os.close();
                urlConnection.connect();
                return APIManager.getHTTPSInputStreamAndProcess(urlConnection);

            } catch (Exception e) {
                // Any exception in the request yields this JSON, shaped like a server reply so
                // onPostExecute handles it through the same parsing path.
                return "{\""+STATUS_CODE + "\":\"CONNECTION_TIMOUT\",\"" + STATUS_MESSAGE + "\":\"Your connection time out\"}";
            }
        }

    }
}
