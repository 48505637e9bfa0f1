/*
 * Registers a barcode for this device and the current chain by sending a GET request, then passes
 * the reply on to this DAO's observers. registerBarcode builds the URL from the barcode, the
 * Android ID and the chain name from GymConfig, and executes it on a new MiGymNetworkService
 * observed by the inner handler. The handler forwards the raw reply without parsing it. It keeps
 * this DAO's observers registered, so they also hear later registrations.
 */
package com.syterel.com.android.migym.service.dao;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.apiutils.MiGymNetworkService;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.GymConfig;

import java.util.Observable;
import java.util.Observer;

public class BarcodeRegistrationDAO extends Observable {
    private final Context context;
    private MiGymNetworkService mindbodyNetworkService;
    private final BarcodeRegistrationDAOHandler barcodeRegistrationDAOHandler;

    public BarcodeRegistrationDAO(Context context) {
        this.context = context;
        this.barcodeRegistrationDAOHandler = new BarcodeRegistrationDAOHandler();
    }

    public void registerBarcode(String barcodeNumber){

        String getAPIURL = GymConstants.MIGYM_API_BASE_URL + "add-barcode?barcode=%1s&device=%2s&chain_name=%3s";
        // All whitespace is stripped after formatting, including whitespace inside unencoded
        // values; a chain name "Big Gym" is sent as "BigGym". Because this line runs outside the
        // try, an exception here reaches the caller.
        getAPIURL = String.format(getAPIURL, barcodeNumber, Utilities.getAndroidId(context), GymConfig.getInstance().getCurrentChainName()).replaceAll("\\s+","");

        try{
            mindbodyNetworkService = new MiGymNetworkService(getAPIURL, context, true, false, false, false, true);
            if (mindbodyNetworkService.countObservers() > 0) {
                mindbodyNetworkService.deleteObservers();
            }
            mindbodyNetworkService.addObserver(barcodeRegistrationDAOHandler);
            mindbodyNetworkService.Execute(MiGymNetworkService.RequestMethod.GET);
        }
        catch(Exception exception)
        {
            // A failure to create or execute the request is only logged, and observers are not
            // notified.
            Log.d("chainGymsAPI Exception", ""+exception);
        }
    }

    class BarcodeRegistrationDAOHandler implements Observer {
        public BarcodeRegistrationDAOHandler() {
        }

        @Override
        public void update(Observable o, Object arg) {
            // setChanged must come first, or notifyObservers on the enclosing DAO would reach no
            // one.
            setChanged();
            notifyObservers(arg);
            clearChanged();
        }
    }
}
