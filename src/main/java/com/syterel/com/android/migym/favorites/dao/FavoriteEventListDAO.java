/*
 * Requests the events of the favourite gyms with a single GET call and relays the answer. The
 * query string is built from the gym ids, with each gym's credentials taken from preferences:
 * either its auth token, its username and password, or just its id. The handler gives the response
 * text to GymManager.readFavoriteSchedulesAsynchronously, notifies this DAO's observers with the
 * raw text, and then removes them all. Each registration therefore hears about only one response.
 * Any exception raised while building or sending the request is logged, and no request is sent.
 */
package com.syterel.com.android.migym.favorites.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteEventListDAO extends Observable {

    private Context context;
    private MiGymNetworkService mindbodyNetworkService;
    private FavoriteEventDetailsDAOHandler favoriteEventDetailsDAOHandler;

    public FavoriteEventListDAO(Context context) {
        this.context = context;
        favoriteEventDetailsDAOHandler = new FavoriteEventDetailsDAOHandler();
    }

    public void getFavoriteEventsfromAPI(ArrayList<String> favoritesGymList) {
        try {
            // The URL ends with "?", so the first part is appended without "&" only when the
            // gym_id branch is taken for index 0; a token always adds "&", giving
            // "events?&auth_token=...".
            String url = GymConstants.MIGYM_API_BASE_URL + "events?";

            for (int gymCounter = 0; gymCounter < favoritesGymList.size(); gymCounter++) {
                String gym_id = favoritesGymList.get(gymCounter);
                String authToken = Preferences.getAuthToken(context, gym_id);
                String email = Preferences.getEZFacilityUserName(context, gym_id);
                String password = Preferences.getEZFacilityUserPassword(context, gym_id);
                // A usable token sends only the token for that gym, with no gym_id.
                if (authToken != null && !authToken.equals("") && !authToken.equalsIgnoreCase("null")) {
                    url = url + "&auth_token=" + authToken;
                } else {
                    // A null or "null" token falls back to username and password. If either one is
                    // empty or "null", nothing is added for that gym, and a null email or password
                    // throws here, which ends the whole request in the catch below.
                    if (authToken == null || authToken.equalsIgnoreCase("null")) {
                        if (!email.equals("") && !email.equalsIgnoreCase("null") && !password.equals("") && !password.equalsIgnoreCase("null")) {
                            // The leading "&" depends on the list position, not on whether earlier
                            // gyms added anything, so a skipped gym 0 leaves the next part
                            // starting with "&".
                            if (gymCounter == 0) {
                                url = url + "gym_id=" + gym_id + "&username=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
                            } else {
                                url = url + "&username=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&gym_id=" + gym_id;
                            }


                        }
                    } else {
                        // Reached only for an empty-string token: just the gym id is sent.
                        if (gymCounter == 0) {
                            url = url + "gym_id=" + gym_id;
                        } else {
                            url = url + "&gym_id=" + gym_id;
                        }
                    }
                }
            }
            // An empty gym list sends the bare "events?" request.
            mindbodyNetworkService = new MiGymNetworkService(url, context, false, false, false);
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(favoriteEventDetailsDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        } catch (Exception e) {
            Log.d("MindbodyBookingDetailsDAO getBookedEventsList Exception", "" + e);
        }

    }

    class FavoriteEventDetailsDAOHandler implements Observer {
        @Override
        public void update(Observable o, Object arg) {
            try {

                JSONObject bookingDetailsResponseObject = new JSONObject(arg.toString());
                GymManager.getInstance(context).readFavoriteSchedulesAsynchronously(context, bookingDetailsResponseObject.toString());

                Log.d("Booking Details Response", bookingDetailsResponseObject.toString());
                setChanged();
                // Observers get the raw response text, even when it did not parse as JSON.
                notifyObservers(arg);
                clearChanged();
                // All observers are dropped after every response, so callers must register again
                // before the next request.
                deleteObservers();

            } catch (JSONException e) {
                Log.d("Booking Details Error", e.toString());
                // The schedules task finds no sessions here, then clears
                // IS_READ_FAVORITE_SCHEDULES_ASYNC_RUNNING and sends the completed broadcast that
                // the screens wait for.
                GymManager.getInstance(context).readFavoriteSchedulesAsynchronously(context, arg.toString());
                setChanged();
                notifyObservers(arg);
                clearChanged();
                deleteObservers();
            }
        }
    }
}
