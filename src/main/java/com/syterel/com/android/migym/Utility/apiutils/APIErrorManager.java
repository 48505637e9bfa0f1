/*
 * Turns server error objects into one flat error JSON string, shows that error to the user, and
 * drives login auto-recovery when the server rejects the saved credentials.
 * APIManager.processAPIResult normalises an error with processAPIErrorResponse and asks
 * haveToProcessAutoRecovery whether the code is an authentication failure. It then calls either
 * processAutoRecoveryMode or showAPIErrorMessage, and it calls checkAutoRecoverySuccess on replies
 * that need no recovery. The shared state is the auto-recovery retry count in Preferences: zero
 * means no attempt is pending, and both the failure dialog and the success check set it back to
 * zero. The alert and recovery dialogs cast the Context to Activity, so callers must pass an
 * Activity there.
 */
package com.syterel.com.android.migym.Utility.apiutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.loginutils.LoginUtil;
import com.syterel.com.android.migym.View.Views.Error404AlertActivity;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.reservationflow.view.MindbodyBaseActivity;
import com.syterel.com.migym.memberme.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class APIErrorManager {

    /**
     * Keys and fixed values of the flat error JSON that processAPIErrorResponse builds and that
     * showAPIErrorMessage and createOkAlert read back.
     */
    public static final String API_RESPONSE_ERROR = "API_RESPONSE_FAILED";
    public static final String STATUS_CODE = "status_code";
    public static final String STATUS_CODE_FAILURE = "FAILURE";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String ERROR_TITLE = "error_title";
    public static final String STATUS_MESSAGE = "status_message";
    public static final String DEFAULT_ERROR_MESSAGE = "Error";
    public static final String DEFAULT_ERROR_TITLE = "Whoops";

    /**
     * Keys inside the server's own error object, as opposed to the flat error JSON.
     */
    public static final String API_ERROR = "error";
    public static final String API_ERROR_CODE = "code";
    public static final String API_MESSAGE = "message";
    /**
     * The retry-count value that means no auto-recovery attempt is pending.
     */
    private static final int AUTO_RECOVERY_HIT_FIRST_TIME = 0;
    public static final String API_LOCALE_EN = "en";



    /**
     * The message is picked by device language, then "en", then DEFAULT_ERROR_MESSAGE; on a French
     * device, {"en":"Bad token"} gives "Bad token". An unknown code takes the mg_forbidden_request
     * title. On JSONException the values found so far are still used, and an empty message or
     * title falls back to DEFAULT_ERROR_MESSAGE or DEFAULT_ERROR_TITLE.
     */
    public static String processAPIErrorResponse(JSONObject errorData) {

        String errorMessage = "";
        String errorCode = "";
        String errorTitle = "";

        // Only the language part of the locale is used, such as fr from a French-Canadian device,
        // to pick the message entry.
        String deviceLanguage = Locale.getDefault().getLanguage().toString();
        try {
            if (errorData.has(API_ERROR_CODE)) {
                errorCode = errorData.getString(API_ERROR_CODE);
            }
            // The message value is read as text and parsed as a JSON object keyed by language. If
            // it is missing or is not an object, the JSONException skips to the fallbacks and
            // keeps any code already read.
            JSONObject apiErrorMessage = new JSONObject(errorData.getString(API_MESSAGE));

            if (apiErrorMessage.has(deviceLanguage)) {
                errorMessage = apiErrorMessage.getString(deviceLanguage);
            }
            if (errorMessage == null || errorMessage.equals("")) {
                if (apiErrorMessage.has(API_LOCALE_EN)) {
                    errorMessage = apiErrorMessage.getString(API_LOCALE_EN);
                } else {
                    errorMessage = DEFAULT_ERROR_MESSAGE;
                }
            }
            // Titles come from a map keyed by error code, not from the response, so only the code
            // decides which title is shown.
            errorTitle = APIErrorUtil.API_ERROR_TITLE_MAP.get(errorCode);
            if(errorTitle==null){
                errorTitle = APIErrorUtil.API_ERROR_TITLE_MAP.get("mg_forbidden_request");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (errorMessage == null || errorMessage.equals("")) {
                errorMessage = DEFAULT_ERROR_MESSAGE;
            }
            if (errorTitle == null || errorTitle.equals("")) {
                errorTitle = DEFAULT_ERROR_TITLE;
            }
        }

        // The string is built by hand with fixed keys, and JSONObject.quote escapes each value so
        // quotes in a server message can't break it. For code mg_invalid_login and message Bad
        // token it gives
        // {"API_RESPONSE_FAILED":"true","status_code":"FAILURE","error_code":"mg_invalid_login","status_message":"Bad
        // token","error_message":"Bad token","error_title":<mapped title>}. String.valueOf turns a
        // null title into the text null.
        String errJsonStr = "{\"" + API_RESPONSE_ERROR + "\":\"true\",\"" + STATUS_CODE + "\":\"" +
                STATUS_CODE_FAILURE + "\",\"" + ERROR_CODE + "\":" + JSONObject.quote(errorCode) + ",\"" +
                STATUS_MESSAGE + "\":" + JSONObject.quote(errorMessage) + ",\"" + ERROR_MESSAGE + "\":" +
                JSONObject.quote(errorMessage) + ",\"" + ERROR_TITLE + "\":" +
                JSONObject.quote(String.valueOf(errorTitle)) + "}";
        return errJsonStr;
    }

    /**
     * Reads the title and message from the flat error JSON and keeps the Whoops and Error defaults
     * for any missing key or unparsable text. The alert flag wins over the toast flag, and with
     * both flags false nothing is shown.
     */
    public static void showAPIErrorMessage(final Context currentContext, final String serverResponse,
                                            boolean isPositiveResponse, boolean isNegativeResponse){

        String errorMessage = DEFAULT_ERROR_MESSAGE;
        String errorTitle = DEFAULT_ERROR_TITLE;
        JSONObject errorData = null;
        try {
            // If parsing fails, errorData stays null and createOkAlert then treats the code as 0,
            // which gives an ordinary alert.
            errorData = new JSONObject(serverResponse);
            if(errorData.has(ERROR_TITLE)) {
                errorTitle = errorData.getString(ERROR_TITLE);
            }
            if(errorData.has(ERROR_MESSAGE)) {
                errorMessage = errorData.getString(ERROR_MESSAGE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(isPositiveResponse) {
            createOkAlert(errorData, errorMessage, errorTitle, currentContext);
        }else if(isNegativeResponse){
            Toast.makeText(currentContext, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A code of 404 opens Error404AlertActivity instead of a dialog and finishes the current
     * activity. Any other code gets a modal alert with a single OK button.
     */
    private static void createOkAlert(JSONObject errorData, final String errorMessage, final String errTitle, final Context currentContext){

        String errorCode = "0";
        try {
            if(errorData!=null){
                if(errorData.has(ERROR_CODE)){
                    errorCode = errorData.getString(ERROR_CODE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(errorCode.equals("404")){
            // The flag is global, so while it is true a further 404 shows nothing at all and does
            // not finish the caller.
            if(!GymConstants.IS_404_ERROR_ACTIVITY_SHOWING) {
                GymConstants.IS_404_ERROR_ACTIVITY_SHOWING = true;
                Intent showErrorActivity = new Intent(currentContext, Error404AlertActivity.class);
                showErrorActivity.putExtra("message", errorMessage);
                showErrorActivity.putExtra("title", errTitle);
                showErrorActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                currentContext.startActivity(showErrorActivity);
                ((Activity) currentContext).finish();
            }
        }else{
            final String finalErrorCode = errorCode;
            String ok = currentContext.getResources().getString(R.string.ok);
            final AlertDialog alertDialog = new AlertDialog.Builder(currentContext).create();
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setTitle(errTitle);
            alertDialog.setMessage(errorMessage);
            // Together with setCancelable(false) and the key listener below, this leaves OK as the
            // only way out of the dialog.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    if(finalErrorCode.equals("404")){
                        ((Activity)currentContext).finishAffinity();                    }
                }
            });
            alertDialog.setCancelable(false);
            DialogUtils.setCustomFontToAlertDialog(alertDialog, (Activity) currentContext);
            // When the activity is already finishing, the dialog is never shown and the error is
            // dropped without notice.
            if (currentContext != null && !((Activity) currentContext).isFinishing()) {
                alertDialog.show();
            }
            // Search and Back are consumed by returning true, so neither one closes the dialog;
            // every other key goes on to the default handling.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Says whether an error should trigger auto-recovery. All of these must hold: a saved gym ID
     * other than 0, a non-empty auth token for it, autoRecoveryEnabled true, and either one of six
     * authentication error codes or status_code USER_NOT_FOUND. The caller passes the raw error or
     * result object, so the server's own code key is checked, not the flat error JSON.
     */
    protected static boolean haveToProcessAutoRecovery(Context currentContext, boolean autoRecoveryEnabled, JSONObject serviceResponse){
        boolean haveToProcess = false;
        try {
            String currentGymID = Preferences.getSelectedGymIDFromPreference(currentContext);
            // Without a stored login there is nothing to recover, so the caller falls through to
            // the normal error display.
            if (currentGymID == null || currentGymID.equals("0") || Preferences.getAuthToken(currentContext, currentGymID).equals("")) {
                return false;
            }
            if(autoRecoveryEnabled) {
                if (serviceResponse.has(API_ERROR_CODE) && serviceResponse.getString(API_ERROR_CODE) != null && (serviceResponse.getString(API_ERROR_CODE).equals("mg_invalid_login") ||
                        serviceResponse.getString(API_ERROR_CODE).equals("mg_empty_credentials") ||
                        serviceResponse.getString(API_ERROR_CODE).equals("mg_invalid_auth_token") ||
                        serviceResponse.getString(API_ERROR_CODE).equals("mg_empty_auth_token") ||
                        serviceResponse.getString(API_ERROR_CODE).equals("mg_forbidden_request") ||
                        serviceResponse.getString(API_ERROR_CODE).equals("mg_not_found_user"))) {
                    haveToProcess = true;
                } else if (serviceResponse.has(STATUS_CODE) && serviceResponse.getString(STATUS_CODE) != null &&
                        serviceResponse.getString(STATUS_CODE).equals("USER_NOT_FOUND")) {
                    haveToProcess = true;
                }
            }
        } catch (JSONException e) {
            // A failure while reading the JSON leaves the answer false.
            e.printStackTrace();
        }
        return haveToProcess;
    }

    /**
     * Shown once a recovery attempt has already been made. It clears the stored login first, then
     * asks the user to log in again and opens the login screen on OK.
     */
    private static void showLoginAutoRecoveryFailedDialog(final Context currentContext, final String serverResponse){

        String errorTitle= DEFAULT_ERROR_TITLE;
        String errorMessage= DEFAULT_ERROR_MESSAGE;
        clearUserDetailsFromPreference(currentContext);

        try {
            JSONObject errorData = new JSONObject(serverResponse);

            if(errorData.has(ERROR_TITLE)) {
                errorTitle = errorData.getString(ERROR_TITLE);
            }
            if(errorData.has(ERROR_MESSAGE)) {
                errorMessage = errorData.getString(ERROR_MESSAGE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Joins the server message and please_login_again with a single sentence break. Token
        // expired becomes Token expired. followed by a space and the prompt, while Token expired.
        // only gains the space. An empty message is replaced by the prompt alone.
        if (errorMessage != null && !errorMessage.equals("")) {
            if (errorMessage.endsWith(".")) {
                errorMessage = errorMessage + " " + currentContext.getResources().getString(R.string.please_login_again);
            } else {
                errorMessage = errorMessage + ". " + currentContext.getResources().getString(R.string.please_login_again);
            }
        } else {
            errorMessage = currentContext.getResources().getString(R.string.please_login_again);
        }

        final AlertDialog dialog = new AlertDialog.Builder(currentContext).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(errorTitle);
        dialog.setMessage(errorMessage);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, currentContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
                Intent loginScreen = new Intent(currentContext, MindbodyBaseActivity.class);

                loginScreen.putExtra("isSettings", true);
                loginScreen.putExtra("autoRecoveryFailedScenario", true);

                // The current activity is not finished, so it stays on the back stack below the
                // login screen.
                currentContext.startActivity(loginScreen);
                ((Activity) currentContext).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
            }
        });
        dialog.setCancelable(false);
        DialogUtils.setCustomFontToAlertDialog(dialog, (Activity) currentContext);
        if (!((Activity) currentContext).isFinishing()) {
            dialog.show();
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resetting the count to zero means the next authentication error starts a fresh recovery
     * attempt. Login data is cleared only when the selected gym has a result ID.
     */
    private static void clearUserDetailsFromPreference(Context currentContext){
        //update auto recovery flag
        Preferences.setAutoRecoveryRetryCount(AUTO_RECOVERY_HIT_FIRST_TIME, currentContext);
        Gym selectedGym = GymManager.getInstance(currentContext).getSelectedGym();
        if(selectedGym.getGymResultId()!=null){
            LoginUtil.clearLoginData(currentContext, selectedGym.getGymResultId(), null);
        }
    }

    /**
     * Called on replies that need no recovery. A count above zero means a recovery attempt ran
     * before this reply, so the count is reset and the user is asked to repeat the action.
     */
    static void checkAutoRecoverySuccess(Context currentContext){
        if(Preferences.getAutoRecoveryRetryCount(currentContext) > AUTO_RECOVERY_HIT_FIRST_TIME) {
            //update auto recovery flag
            Preferences.setAutoRecoveryRetryCount(AUTO_RECOVERY_HIT_FIRST_TIME, currentContext);
            Toast.makeText(currentContext, "Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A count of zero starts TryLoginAutoRecovery. Any other count means an earlier attempt did
     * not restore the login, so the failure dialog is shown, and it also resets the count to zero.
     */
    public static void processAutoRecoveryMode(Context currentContext, String serverResponse) {

        if (Preferences.getAutoRecoveryRetryCount(currentContext) == AUTO_RECOVERY_HIT_FIRST_TIME) {
            TryLoginAutoRecovery tryLoginAutoRecovery = new TryLoginAutoRecovery(currentContext);
            tryLoginAutoRecovery.execute(new String[0]);
        }else{
            showLoginAutoRecoveryFailedDialog(currentContext, serverResponse);
        }
    }
}
