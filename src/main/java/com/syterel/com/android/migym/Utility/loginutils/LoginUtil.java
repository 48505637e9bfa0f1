package com.syterel.com.android.migym.Utility.loginutils;

import android.content.Context;

import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Map;

public class LoginUtil {

    /**
     * Clears one member's saved login. The auth token is overwritten with an empty string, not
     * removed. Location details are dropped only when a bubble id is given.
     */
    public static void clearLoginData(Context context, String memberID, String bubbleID){
        Preferences.clearEZFacilityUserFromPreference(memberID, context);
        Preferences.saveAuthToken(context, memberID,"");
        if(GymConfig.getInstance().getBooking_type().equals("Mindbody")){
            Map<String, String> hashmap = FileUtil.getMap(context);
            // Only an existing entry is blanked, so members missing from the map are never added
            // to it.
            if(hashmap != null && hashmap.containsKey(memberID)){
                hashmap.put(memberID,"");
                FileUtil.saveHashmap(context, hashmap);
            }
        }
        if (bubbleID != null) {
            Preferences.removeSharedClientLocationDetails(bubbleID, memberID, context);
        }
    }

    public static void saveLoginData(Context context,String memberID, String site_id, String client_id, String clientName, String token){
        Preferences.savEZFacilityUserToPreference(memberID,context,site_id,client_id,clientName);
        Preferences.saveAuthToken(context,memberID,token);
        // Stored as "site|client", e.g. site "12" and client "345" give "12|345".
        Preferences.saveSharedClientLocationDetails(site_id+"|"+client_id,memberID,context);
    }
}
