/*
 * Handles runtime permissions in two steps. checkPermission checks a permission and, if it is
 * missing, requests it, and the system answers through the activity's permission callback with the
 * request code. isPermissionGranted then reads that answer and, when the system says no rationale
 * should be shown, opens a dialog that names the organisation.
 */
package com.syterel.com.android.migym.Utility.misc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.syterel.com.android.migym.Utility.customutils.DialogUtils;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

public class PermissionsUtil {

    /**
     * These request codes are distinct, so one callback can tell the requests apart and
     * showAlertToEnablePermission can pick its message.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 200;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 300;
    public static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 400;

    public static final String REQUEST_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String REQUEST_CAMERA = Manifest.permission.CAMERA;
    public static final String REQUEST_GET_ACCOUNTS = Manifest.permission.GET_ACCOUNTS;

    /**
     * Only the first grant result is read. A mismatched request code also returns false and can
     * still show the alert.
     */
    public static boolean isPermissionGranted(int requestCode, int permissionRequestCode, int[] grantResults, Activity activity, String permText) {
        if (requestCode == permissionRequestCode
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permText)) {
            showAlertToEnablePermission(activity, permissionRequestCode);
        }
        return false;
    }

    private static void showAlertToEnablePermission(Activity activity, int permissionRequestCode) {
        // The chain name from the config wins when non-empty. Otherwise the app name fills the
        // "{1}" placeholder.
        String organization_name ="";
        GymConfig gymConfig = GymConfig.getInstance();
        if(gymConfig.getChain_name() != null && !gymConfig.getChain_name().equals(""))
            organization_name = gymConfig.getChain_name();
        else
            organization_name = activity.getResources().getText(R.string.app_name).toString();
        String message = "";
        // Only location and camera have messages. Any other code, such as 400, shows the dialog
        // with an empty message.
        switch (permissionRequestCode) {
            case PermissionsUtil.MY_PERMISSIONS_REQUEST_LOCATION:
               message = activity.getResources().getText(R.string.permission_alert_location).toString().replace("{1}", organization_name);
                break;
            case PermissionsUtil.MY_PERMISSIONS_REQUEST_CAMERA:
                message = activity.getResources().getText(R.string.permission_alert_camera).toString().replace("{1}", organization_name);
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(true);

        // OK only closes the dialog, and nothing else reacts to it.
        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        DialogUtils.setCustomFontToAlertDialog(alert, activity);
        alert.show();
    }

    private static void askPermission(Activity activity, String permReq, int permRequestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{permReq},
                permRequestCode);
    }

    /**
     * Returns true at once when the permission is held or the SDK is below M. Otherwise it starts
     * a request and returns false, and the final answer comes later through the callback.
     */
    public static boolean checkPermission(Activity activity, String permReq, int permRequestCode) {
        // Runtime permissions only exist from Marshmallow on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = activity.checkSelfPermission(permReq);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The result of the request is delivered to the activity's permission callback
                askPermission(activity, permReq, permRequestCode);
                return false;
            }

        } else {
            /** Build version is before Marshmallow
             * Permissions are granted at install time
             * */
            return true;
        }
    }

}
