/*
 * Runs one HTTP or HTTPS request to a stored URL on a background thread and hands the processed
 * response string to its observers. Execute picks one of four AsyncTask inner classes by request
 * method. Each task builds a connection through APIManager, applies the cache setting and reads
 * the body; if any step throws, it returns a fixed failure JSON instead. Back on the UI thread,
 * each task passes the raw string through APIManager.processAPIResult with this instance's flags,
 * dismisses the optional spinner and notifies observers with the processed string. Every
 * constructor casts the context to Activity, so a non-Activity context throws ClassCastException
 * at construction.
 */
package com.syterel.com.android.migym.Utility.apiutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.Utility.networkutils.CheckConnectivity;
import com.syterel.com.migym.memberme.R;

import java.util.Observable;

public class MiGymNetworkService extends Observable {

    /**
     * Full request URL. Its prefix chooses HTTP or HTTPS, and for POST its query part becomes the
     * form body.
     */
    private String urlString;

    private ProgressDialog dialog;
    private Context context;
    private Activity activity;

    /**
     * Defaults: the spinner is shown, auto-recovery is on, and cache loading and status-code
     * return are off; alert and toast stay false unless a constructor sets them. Every flag except
     * needToShowProgressdialog is forwarded to processAPIResult.
     */
    private boolean returnStatusCodeInResponse = false, loadFromCache = false, autoRecoveryEnabled = true, needToShowProgressdialog = true, showAlertDialogInErrorResponse, showToastInErrorResponse;

    public enum RequestMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    /**
     * Keeps every flag at its field default.
     */
    public MiGymNetworkService(String urlString, Context context) {

        this.urlString = urlString;
        this.context = context;
        this.activity = (Activity) this.context;
    }

    public MiGymNetworkService(String urlString, Context context, boolean showAlertDialogInErrorResponse, boolean showToastInErrorResponse) {

        this.urlString = urlString;
        this.context = context;
        this.activity = (Activity) this.context;
        this.showAlertDialogInErrorResponse = showAlertDialogInErrorResponse;
        this.showToastInErrorResponse = showToastInErrorResponse;
    }

    public MiGymNetworkService(String urlString, Context context, boolean needToShowProgressdialog, boolean showAlertDialogInErrorResponse, boolean showToastInErrorResponse) {

        this.urlString = urlString;
        this.context = context;
        this.activity = (Activity) this.context;
        this.needToShowProgressdialog = needToShowProgressdialog;
        this.showAlertDialogInErrorResponse = showAlertDialogInErrorResponse;
        this.showToastInErrorResponse = showToastInErrorResponse;
    }

    public MiGymNetworkService(String urlString, Context context, boolean needToShowProgressdialog, boolean showAlertDialogInErrorResponse, boolean showToastInErrorResponse, boolean loadFromCache) {

        this.urlString = urlString;
        this.context = context;
        this.activity = (Activity) this.context;
        this.needToShowProgressdialog = needToShowProgressdialog;
        this.showAlertDialogInErrorResponse = showAlertDialogInErrorResponse;
        this.showToastInErrorResponse = showToastInErrorResponse;
        this.loadFromCache = loadFromCache;
    }

    public MiGymNetworkService(String urlString, Context context, boolean needToShowProgressdialog, boolean showAlertDialogInErrorResponse, boolean showToastInErrorResponse, boolean loadFromCache, boolean returnStatusCodeInResponse) {

        this.urlString = urlString;
        this.context = context;
        this.activity = (Activity) this.context;
        this.needToShowProgressdialog = needToShowProgressdialog;
        this.showAlertDialogInErrorResponse = showAlertDialogInErrorResponse;
        this.showToastInErrorResponse = showToastInErrorResponse;
        this.loadFromCache = loadFromCache;
        this.returnStatusCodeInResponse = returnStatusCodeInResponse;
    }

    /**
     * Takes autoRecoveryEnabled first, which keeps its signature apart from the five-argument
     * constructor whose first boolean is needToShowProgressdialog; here the spinner flag stays
     * true.
     */
    public MiGymNetworkService(boolean autoRecoveryEnabled, String urlString, Context context, boolean showAlertDialogInErrorResponse, boolean showToastInErrorResponse) {

        this.urlString = urlString;
        this.context = context;
        this.activity = (Activity) this.context;
        this.showAlertDialogInErrorResponse = showAlertDialogInErrorResponse;
        this.showToastInErrorResponse = showToastInErrorResponse;
        this.autoRecoveryEnabled = autoRecoveryEnabled;
    }

    /**
     * Returns as soon as the task is queued. The processed response reaches observers later, from
     * onPostExecute on the UI thread.
     */
    public void Execute(MiGymNetworkService.RequestMethod method) throws Exception {

        new CheckConnectivity();

            // With no default branch, a null method throws NullPointerException here and no task
            // starts.
            switch (method) {
                case GET:

                    // Call the GetServerAccess class to Get
                    // data using the GET method and the
                    // request URL
                    new GetServerAccess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    // GET and POST run on the thread pool executor, so several of them can be in
                    // flight at once.
                    break;
                case POST:

                    // Call the PostServerAccess class to Get
                    // data using the POST method and the
                    // request URL
                    new PostServerAccess().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case PUT:

                    // Call the PutServerAccess class to Get
                    // data using the PUT method and the
                    // request URL
                    new PutServerAccess().execute();
                    // execute() uses AsyncTask's default serial executor, so PUT and DELETE wait
                    // behind other serially queued AsyncTasks, unlike GET and POST.
                    break;
                case DELETE:

                    // Call the DeleteServerAccess class to Get
                    // data using the DELETE method and the
                    // request URL
                    new DeleteServerAccess().execute();
                    break;
            }
    }
    
    /**
     * Non-static inner class: it reads the outer instance's URL, context and flags, and the
     * varargs parameter is not used.
     */
    public class GetServerAccess extends AsyncTask<MiGymNetworkService, Void, String> {

        @Override
        protected String doInBackground(MiGymNetworkService... args) {

            // Returned unchanged when connecting, caching or reading throws, so processAPIResult
            // always receives a JSON string.
            String result = "{\"status_code\":\"API_RESPONSE_FAILED\",\"status_message\":\"Your connection time out\"}";
            try {

                if (urlString.startsWith("http://")) {

                    result = APIManager
                            .getHTTPInputStreamAndProcess
                                    (
                                            APIManager.setHTTPCacheMechanism
                                                    (
                                                            APIManager.getHTTPURLConnection(urlString, "GET", context), context, loadFromCache
                                                    )
                                    );
                } else {

                    result = APIManager
                            .getHTTPSInputStreamAndProcess
                                    (
                                            APIManager.setHTTPSCacheMechanism
                                                    (
                                                            APIManager.getHTTPSURLConnection(urlString, "GET", context), context, loadFromCache
                                                    )
                                    );
                }
            } catch (Exception e) {
                // Fall back to the default failure response.
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (needToShowProgressdialog) showDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread, so any alert or toast that processAPIResult shows for an
            // error is allowed here.
            result = APIManager.processAPIResult(result,  context, showAlertDialogInErrorResponse, showToastInErrorResponse, returnStatusCodeInResponse, autoRecoveryEnabled);

            if (needToShowProgressdialog) dismissDialog();

            // Observable.notifyObservers delivers nothing unless the changed flag is set, so
            // setChanged must come first.
            setChanged();
            notifyObservers(result);
            clearChanged();
        }
    }
    
    public class PostServerAccess extends AsyncTask<MiGymNetworkService, Void, String> {

        @Override
        protected String doInBackground(MiGymNetworkService... args) {

            String result = "{\"status_code\":\"API_RESPONSE_FAILED\",\"status_message\":\"Your connection time out\"}";
            try {
                // The query is posted as the form body, so no parameter is left in the URL.
                String[] addressAndForm = urlString.split("\\?", 2);
                // With no '?', the split has one element and an empty form is written.
                String form = addressAndForm.length > 1 ? addressAndForm[1] : "";

                // The scheme is tested on the full URL, which has the same prefix as the address
                // part that is actually connected.
                if (urlString.startsWith("http://")) {

                    result = APIManager.getHTTPInputStreamAndProcess(APIManager.writeFormBody(APIManager.setHTTPCacheMechanism(APIManager.getHTTPURLConnection(addressAndForm[0], "POST", context), context, loadFromCache), form));
                } else {

                    result = APIManager.getHTTPSInputStreamAndProcess(APIManager.writeFormBody(APIManager.setHTTPSCacheMechanism(APIManager.getHTTPSURLConnection(addressAndForm[0], "POST", context), context, loadFromCache), form));
                }
            } catch (Exception e) {
                // Fall back to the default failure response.
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (needToShowProgressdialog) showDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Same post-processing as GET: process, hide the spinner, then notify observers.
            result = APIManager.processAPIResult(result, context, showAlertDialogInErrorResponse, showToastInErrorResponse, returnStatusCodeInResponse, autoRecoveryEnabled);

            if (needToShowProgressdialog) dismissDialog();

            setChanged();
            notifyObservers(result);
            clearChanged();
        }
    }
    
    public class PutServerAccess extends AsyncTask<MiGymNetworkService, Void, String> {
        
        @Override
        protected String doInBackground(MiGymNetworkService... params) {

            // Same fallback string as the other tasks; any exception below leaves it in place.
            String result = "{\"status_code\":\"API_RESPONSE_FAILED\",\"status_message\":\"Your connection time out\"}";

            try {

                if (urlString.startsWith("http://")) {

                    // PUT sends no body; any query stays in the URL that is connected.
                    result = APIManager.getHTTPInputStreamAndProcess(APIManager.setHTTPCacheMechanism(APIManager.getHTTPURLConnection(urlString, "PUT", context), context, loadFromCache));
                } else {

                    result = APIManager.getHTTPSInputStreamAndProcess(APIManager.setHTTPSCacheMechanism(APIManager.getHTTPSURLConnection(urlString, "PUT", context), context, loadFromCache));
                }
            } catch (Exception e) {
                // Fall back to the default failure response.
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is dismissed after processing, so it stays up while processAPIResult
            // runs.
            result = APIManager.processAPIResult(result, context, showAlertDialogInErrorResponse, showToastInErrorResponse, returnStatusCodeInResponse, autoRecoveryEnabled);

            if (needToShowProgressdialog) dismissDialog();

            setChanged();
            notifyObservers(result);
            clearChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (needToShowProgressdialog) showDialog();
        }
    }
    
    public class DeleteServerAccess extends AsyncTask<MiGymNetworkService, Void, String> {
        
        @Override
        protected String doInBackground(MiGymNetworkService... params) {

            String result = "{\"status_code\":\"API_RESPONSE_FAILED\",\"status_message\":\"Your connection time out\"}";

            try {

                if (urlString.startsWith("http://")) {

                    // DELETE also sends no body and keeps any query in the URL.
                    result = APIManager.getHTTPInputStreamAndProcess(APIManager.setHTTPCacheMechanism(APIManager.getHTTPURLConnection(urlString, "DELETE", context), context, loadFromCache));
                } else {

                    result = APIManager.getHTTPSInputStreamAndProcess(APIManager.setHTTPSCacheMechanism(APIManager.getHTTPSURLConnection(urlString, "DELETE", context), context, loadFromCache));
                }
            } catch (Exception e) {
                // Fall back to the default failure response.
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (needToShowProgressdialog) showDialog();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Observers get the processed string, not the raw server body.
            result = APIManager.processAPIResult(result, context, showAlertDialogInErrorResponse, showToastInErrorResponse, returnStatusCodeInResponse, autoRecoveryEnabled);

            if (needToShowProgressdialog) dismissDialog();

            setChanged();
            notifyObservers(result);
            clearChanged();
        }
    }

    /**
     * Used by showDialog so the spinner and its message string come from the same context.
     */
    public Context getContext() {

        return context;
    }
    private void showDialog() {
        // A new dialog replaces the field on each call, and dismissDialog acts only on the latest
        // one.
        dialog = new ProgressDialog(getContext());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Consumes SEARCH and BACK so the user cannot close the spinner while the request runs;
        // other keys pass through.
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

        dialog.setMessage(getContext().getResources().getString(R.string.please_wait));

        // Together with the key listener and the outside-touch setting, this leaves dismissDialog
        // as the way the spinner goes away.
        dialog.setCancelable(false);

        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.setCustomFontToProgressDialog(dialog, activity);
        // Only show the dialog while the activity is still alive.
        if(activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    private void dismissDialog() {
        // Safe to call when no dialog was created or it was never shown; both cases do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.setCancelable(true);
            dialog.dismiss();
        }
    }
}
