/*
 * Asks the chain_gyms endpoint for the gyms in the current chain that match a search term and a
 * location, and relays the answer. The request goes out as a POST through MiGymNetworkService,
 * with this DAO's inner handler as the only observer. The handler gives the response text to
 * GymManager.readChainGymsAsynchronously and then notifies this DAO's own observers, on both the
 * JSON and the non-JSON path. Errors raised while building or sending the request are only logged,
 * and observers are not notified in that case.
 */
package com.syterel.com.android.migym.favorites.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.UTFEncoding;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainGymsDAO extends Observable {

    private final Context context;
    private MiGymNetworkService mindbodyNetworkService;
    private final ChainGymsDAO.ChainGymsDAOPackageHandler chainGymsDAOHandler;


    public ChainGymsDAO(Context context) {
        this.context = context;
        chainGymsDAOHandler = new ChainGymsDAO.ChainGymsDAOPackageHandler();
    }

    public void getGymsListForChain(String search, String latitude, String longitude, String unitOfMeasure) {


        try {
            String chain_name = GymConfig.getInstance().getCurrentChainName();
            String url = "";
            // Each "%1s" is a plain %s with a minimum width of 1, so the values fill the slots in
            // order; an empty value is padded to one space, which the whitespace strip below then
            // removes.
            url = GymConstants.MIGYM_API_BASE_URL + "chain_gyms?chain_name=%1s&search=%2s&lat=%3s&lon=%4s&unit_of_measure=%5s";
            url = String.format(url, chain_name, UTFEncoding.encode(search), latitude, longitude, unitOfMeasure);
            // Removes all whitespace from the whole URL, including any inside the chain name or
            // the coordinates, so "Fit Club" is sent as "FitClub".
            url = url.replaceAll("\\s+", "");
            mindbodyNetworkService = new MiGymNetworkService(url, context, false, true, false);
            // Clears any earlier observers so the response reaches only this DAO's handler.
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(chainGymsDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.POST);
        } catch (Exception e) {
            Log.d("chainGymsAPI Exception", "" + e);
        }
    }

    class ChainGymsDAOPackageHandler implements Observer {
        @Override
        public void update(Observable o, Object arg) {
            try {
                // Parsing checks that the body is a JSON object, and the re-serialised text is
                // what gets passed on.
                JSONObject bookingDetailsResponseObject = new JSONObject(arg.toString());
                Log.d("chainGymsAPI Response", bookingDetailsResponseObject.toString());
                GymManager.getInstance(context).readChainGymsAsynchronously(context,bookingDetailsResponseObject.toString());
                // setChanged is required, because Observable.notifyObservers does nothing unless
                // the changed flag is set; no argument is passed to observers.
                setChanged();
                notifyObservers();
                clearChanged();

            } catch (JSONException e) {
                Log.d("chainGymsAPI Error", e.toString());
                // The gyms task finds no list here, then clears IS_CHAIN_GYMS_ASYNC_RUNNING and
                // sends the finished broadcast that the callers wait for.
                GymManager.getInstance(context).readChainGymsAsynchronously(context, arg.toString());
                setChanged();
                notifyObservers();
                clearChanged();
            }
        }
    }
}
