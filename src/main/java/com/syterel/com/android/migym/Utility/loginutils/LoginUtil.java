package com.syterel.com.android.migym.Utility.loginutils;

import android.content.Context;

import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Map;

public class LoginUtil {

    /**
     * Clears one gym's saved login. The auth token is overwritten with an empty string, not
     * removed. Location details are dropped only when user credentials are given.
     */
    public static void clearLoginData(Context context, String gymResultId, String userCredentials){
        Preferences.clearEZFacilityUserFromPreference(gymResultId, context);
        Preferences.saveAuthToken(context, gymResultId,"");
        if(GymConfig.getInstance().getBooking_type().equals("Mindbody")){
            Map<String, String> hashmap = FileUtil.getMap(context);
            // Only an existing entry is blanked, so gyms missing from the map are never added
            // to it.
            if(hashmap != null && hashmap.containsKey(gymResultId)){
                hashmap.put(gymResultId,"");
                FileUtil.saveHashmap(context, hashmap);
            }
        }
        if (userCredentials != null) {
            Preferences.removeSharedClientLocationDetails(userCredentials, gymResultId, context);
        }
    }

    public static void saveLoginData(Context context,String gymResultId, String userName, String password, String remoteUserId, String token){
        Preferences.savEZFacilityUserToPreference(gymResultId,context,userName,password,remoteUserId);
        Preferences.saveAuthToken(context,gymResultId,token);
        // Stored as "userName|password", e.g. user name "amy" and password "345" give "amy|345".
        Preferences.saveSharedClientLocationDetails(userName+"|"+password,gymResultId,context);
    }
}
