package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Searches gyms in an organization near a location and forwards the raw response unchanged.
 */
public class SearchChainGymsDAO extends Observable {
    private final Context context;
    private MiGymNetworkService mindbodyNetworkService;
    private final SearchChainGymsDAOHandler searchChainGymsDAOHandler;

    public SearchChainGymsDAO(Context context) {
        this.context = context;
        searchChainGymsDAOHandler = new SearchChainGymsDAOHandler();
    }

    public void searchChainGyms(String searchLocation, String latitude, String longitude) {
        String chain_name = GymConfig.getInstance().getChain_name();

//        Change in organizational path for creating account only for EZFacility
        if (context.getResources().getString(R.string.app_name).equals("MemberMe+")){
            chain_name ="EZ%20Facility";
        } else if (context.getResources().getString(R.string.app_name).equals("MembrAssist")) {
            chain_name ="myVolo";
        }

        try {
             //Validate the search input before sending to make sure if it is empty.
            if (searchLocation.isEmpty()){
                searchLocation = searchLocation.trim();
            }

            String url_Place_search = String.format(GymConstants.MIGYM_API_BASE_URL+"organization_gyms?organization_name=%1s&search=%2s&lat=%3s&lon=%4s",chain_name,Uri.encode(searchLocation), latitude,longitude);
            // The search text is encoded, so any space left in the URL, such as in latitude or
            // longitude, is removed. For example, "New York" is sent as "New%20York".
            url_Place_search = url_Place_search.replace("  ","");
            //Now to check any empty space present within the complete URL
            url_Place_search = url_Place_search.replace(" ","");
            mindbodyNetworkService = new MiGymNetworkService(url_Place_search,context,true,false,false);

            if(mindbodyNetworkService.countObservers()>0){
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(searchChainGymsDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        } catch (Exception e) {
            Log.d("chainGymsAPI Exception", "" + e);
        }
    }

    class SearchChainGymsDAOHandler implements Observer {
        /**
         * Unlike the other DAOs, observers stay registered after notification. One registration
         * therefore receives every later search result.
         */
        @Override
        public void update(Observable observable, Object data) {

            setChanged();
            notifyObservers(data);
            clearChanged();
        }
    }
}
