package com.syterel.com.android.migym.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.APIManager;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

/**
 * Removes a membership barcode of this device from the server, the counterpart of the
 * add-barcode call in BarcodeRegistrationDAO. Runs silently; the local card is deleted by the
 * caller.
 */
public class BarcodeDeleteTask extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final String barcode;

    public BarcodeDeleteTask(Context context, String barcode) {
        this.context = context.getApplicationContext();
        this.barcode = barcode;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Same arguments, in the same order, as the add-barcode call; whitespace is stripped.
        String url = GymConstants.MIGYM_API_BASE_URL + String.format(GymConstants.MIGYM_API_DELETE_BARCODE,
                barcode, Utilities.getAndroidId(context), GymConfig.getInstance().getCurrentChainName()).replaceAll("\\s+", "");
        try {
            if (url.startsWith("http://")) {
                return APIManager.getHTTPInputStreamAndProcess(APIManager.getHTTPURLConnection(url, "DELETE", context));
            }
            return APIManager.getHTTPSInputStreamAndProcess(APIManager.getHTTPSURLConnection(url, "DELETE", context));
        } catch (Exception e) {
            Log.d("BarcodeDeleteTask", "" + e);
        }
        return null;
    }
}
