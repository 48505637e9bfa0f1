/*
 * Logs a Flurry event for a viewed screen. Before logging, it adds the selected gym's name and, in
 * the aggregate app build, the chain name to the event's parameter map.
 */
package com.syterel.com.android.migym.Utility.flurryutils;

import android.content.Context;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryMetricsController {

    /**
     * Writes into the caller's map when one is given, so those added keys stay in it after the
     * call. A null map is replaced with a new empty one.
     */
    public static void setupPageViewedMetric(String view, Map<String, String> map, Context context) {

        if (map == null) {
            map = new HashMap<>();
        }
        if (context != null && Preferences.getSelectedGymFromPreference(context) != null) {
            String gymName = Preferences.getSelectedGymFromPreference(context).getName();
            map.put(FlurryConstants.LOCATION, gymName);

        }

        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            // Underscores in the chain name become spaces, so "north_side" is logged as "north
            // side".
            map.put(FlurryConstants.CHAIN_NAME, GymConfig.getInstance().getChain_name().replace("_", " "));
        }
        FlurryAgent.logEvent(view, map);
    }
}
