/*
 * Requests the gym's password-reset and sign-up data with a POST to the reset endpoint and passes
 * the raw reply on to this object's observers. retrieveForgetPasswordAndSignUpURL starts the
 * request. The inner handler checks that the reply parses as JSON, notifies, and then drops every
 * observer, so callers must register again before each call.
 */
package com.syterel.com.android.migym.ezfacilityreservationflow.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/*------class DAO makes the network call and notifies its observers when request got completed---------*/
public class EZFacilityMindbodyForgetPasswordDAO extends Observable
{
    private MiGymNetworkService mindbodyNetworkService;
    private Context context;
    private MindbodyForgetPasswordDAOHandler forgetPasswordDAOHandler;

    public EZFacilityMindbodyForgetPasswordDAO(Context contextPara)
    {
        this.context = contextPara;
        forgetPasswordDAOHandler = new MindbodyForgetPasswordDAOHandler();
    }

    public void retrieveForgetPasswordAndSignUpURL()
    {
        try
        {
            // The gym id comes from GymConstants.GYM_ID, not from the caller, so this always
            // targets the configured gym.
            String GET_RETRIEVEFORGETPASSWORDSIGNUP_API_URL = String.format(GymConstants.MIGYM_API_BASE_URL + "reset?gym_id=%1s", GymConstants.GYM_ID);
            mindbodyNetworkService = new MiGymNetworkService(GET_RETRIEVEFORGETPASSWORDSIGNUP_API_URL, context);
            if(mindbodyNetworkService.countObservers() > 0)
                mindbodyNetworkService.deleteObservers();
            mindbodyNetworkService.addObserver(forgetPasswordDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        }
        catch(Exception ex)
        {
            // Failures here are only logged; observers receive nothing.
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", "" + ex);
        }
    }

    class MindbodyForgetPasswordDAOHandler implements Observer
    {
        @Override
        public void update(Observable eventPara, Object retrievedforgotPasswordData)
        {
            try {
                // Parsing only validates the reply: observers receive the original object, not
                // this JSONObject, and invalid JSON is logged with no notification.
                JSONObject forgetPasswordData = new JSONObject(retrievedforgotPasswordData.toString());
                Log.d("Booking Details Response", forgetPasswordData.toString());
                setChanged();
                notifyObservers(retrievedforgotPasswordData);
                clearChanged();
                // Removing all observers after one delivery makes each registration single-use.
                deleteObservers();
            }
            catch(JSONException e) {
                Log.d("Booking Details Error", e.toString());
            }
        }
    }
}
