package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.Observable;
import java.util.Observer;

/**
 * Class to fetch member profile details from API.
 */
public class MemberProfileInfoDAO extends Observable {

    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private MemberProfileInfoDAOHandler memberProfileInfoDAOHandler;

    /**
     * Constructor
     *
     * @param context
     */
    public MemberProfileInfoDAO(Context context) {
        this.context = context;
        memberProfileInfoDAOHandler = new MemberProfileInfoDAOHandler();
    }


    /**
     * Get member profile details from API
     */
    public void getMemberProfileInfoFromAPI() {

        String parsedStringCategoryForPage = null;
        String authToken = null;
        //Check if gym id is default value '0',
        //if it is the case get authentication token from selected gym
        String selectedGymId = Preferences
                .getSelectedGymIDFromPreference(context);
        // Gym id "0" stands for no stored gym. The token is then looked up by the selected gym's
        // result id. With no selected gym, the lookup still uses "0".
        if (selectedGymId.equals("0")) {
            if (GymManager.getInstance(context).getSelectedGym() != null)
                selectedGymId = GymManager.getInstance(context)
                        .getSelectedGym().getGymResultId();
        }

        // Get the auth token
        authToken = Preferences.getAuthToken(context, selectedGymId);
        try {

            // Get the url with auth token
            parsedStringCategoryForPage = String
                    .format(GymConstants.MIGYM_API_BASE_URL
                                    + "member?auth_token=%1s",
                            authToken);
            // Get a network service
            mindbodyNetworkService = new MiGymNetworkService(
                    parsedStringCategoryForPage, context, false, true, false, false);
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(memberProfileInfoDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);

        } catch (Exception e) {
            Log.d("MemberProfileInfoDAO getMemberProfileInfoDAO Exception", ""
                    + e);

        }
    }

    /**
     * Class to handle api result
     */
    class MemberProfileInfoDAOHandler implements Observer {

        /**
         * Passes the raw response to observers unparsed. It then removes all of them, so each
         * listener hears one response and must register again for the next request.
         */
        @Override
        public void update(Observable observable, Object data) {
            setChanged();
            notifyObservers(data);
            clearChanged();
            deleteObservers();
        }
    }

}
