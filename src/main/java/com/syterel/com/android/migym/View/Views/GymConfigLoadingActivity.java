/*
 * Runs a fixed chain of remote loads behind a loading screen, then routes either to location
 * picking or to a home screen. App config, location features, home tiles and chain gyms each lead
 * to the next load through one of the four receivers registered in onCreate, which listen for
 * completion actions. Promotions, event categories and contact info report back instead through
 * java.util.Observer handlers. After promotions, startLocationsActivity either opens
 * LocationActivity or stores a selected gym in Preferences. The contact-info handler then ends in
 * redirectToDefaultHomePage or startNextScreen. The hand-offs check isFinishing, or check that
 * Utilities.currentActivity is still this screen, so a load that finishes after the screen has
 * moved on goes no further.
 */
package com.syterel.com.android.migym.View.Views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.Services.ChainGymsService;
import com.syterel.com.android.migym.service.EventCategorySubcategoryAPIService;
import com.syterel.com.android.migym.service.GetHomeTilesFromAPIService;
import com.syterel.com.android.migym.service.GymContactInfoService;
import com.syterel.com.android.migym.service.PromotionsService;
import com.syterel.com.android.migym.service.UpdateAppConfigService;
import com.syterel.com.android.migym.service.UpdateLocationConfigService;
import com.syterel.com.migym.memberme.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GymConfigLoadingActivity extends AppCompatActivity   {
    private ActionBar actionBar;
    GymManager gymManager;
    GymConfig gymConfig;
    /**
     * Set by startLocationsActivity from the last-selected preference, and by startNextScreen from
     * the selected gym ID preference.
     */
    private String lastSelectedGymID;
    private List<Gym> gymLocations;
    /**
     * Created for each promotions load; its update call moves the chain on to
     * startLocationsActivity.
     */
    private UpdatePromotionsDataHandler updatePromotionsDataHandler;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this screen as current. The event-category and contact-info handlers compare
        // against it and stop when another screen has replaced it.
        Utilities.currentActivity = this;
        setContentView(R.layout.gymconfig_loading_activity);
        actionBar = this.getSupportActionBar();
        actionBar.hide();
        // The chain name is copied into Preferences before any load starts.
        String chainName = GymConfig.getInstance().getCurrentChainName();
        Preferences.setCurrentChainName(this, chainName);
        // Receivers live from onCreate to onDestroy, so a step that completes while this screen is
        // stopped still continues the sequence. Keep both lists in step, because unregistering a
        // receiver that was never registered throws.
        IntentFilter intentFilter = new IntentFilter("read_chainfeatures_async_completed");
        registerReceiver(this.readChainFeaturesAsyncListener, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter("read_hometiles_async_completed");
        registerReceiver(this.readHomeTilesAsyncListener, intentFilter1);
        IntentFilter intentFilter2 = new IntentFilter("read_location_features_async_completed");
        registerReceiver(this.readLocationFeaturesAsyncListener, intentFilter2);
        IntentFilter intentFilter3 = new IntentFilter("read_chain_gyms_async_task_finished");
        registerReceiver(this.readChainGymsListAsyncListener, intentFilter3);
        // Starts the chain; every later step follows from the receivers and observers below.
        getUpdatedAppConfigFromAPI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.readChainFeaturesAsyncListener);
        unregisterReceiver(this.readLocationFeaturesAsyncListener);
        unregisterReceiver(this.readChainGymsListAsyncListener);
        unregisterReceiver(this.readHomeTilesAsyncListener);
    }
    private final BroadcastReceiver readChainFeaturesAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context broadcastReceiverContext, final Intent intent) {

            // Guards each step, so nothing more is requested once finish has been called, for
            // example after LocationActivity has been opened.
            if(!isFinishing()){
                getLocationFeaturesFromAPI();
            }


        }
    } ;

    private final BroadcastReceiver readLocationFeaturesAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context broadcastReceiverContext, final Intent intent) {

            // Location features done: load home tiles next.
            if(!isFinishing())
            getHomeTilesFromAPI();

        }
    } ;

    private final BroadcastReceiver readHomeTilesAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context broadcastReceiverContext, final Intent intent) {

            // Home tiles done: load the chain's gyms next.
            if(!isFinishing())
                proceedToRetrieveChainGymsAPI();

        }
    } ;

    private final BroadcastReceiver readChainGymsListAsyncListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context broadcastReceiverContext, final Intent intent) {
           // Chain gyms done: load promotions, whose observer continues the chain.
           if(!isFinishing())
            getPromotionsDataFromAPI();


        }
    } ;


    private  void getUpdatedAppConfigFromAPI()
    {
        UpdateAppConfigService updateAppConfigService = new UpdateAppConfigService(this, GymManager.getInstance(this));

        // Drops any observers on the new service; this step attaches none, because the chain
        // continues through a broadcast receiver instead.
        int countObservers = updateAppConfigService.countObservers();
        if(countObservers>0)
            updateAppConfigService.deleteObservers();

        updateAppConfigService.getupdatedAppConfigFromAPI(false);

    }



    protected  void  getLocationFeaturesFromAPI()
    {

        UpdateLocationConfigService updateLocationConfigService = new UpdateLocationConfigService(this, GymManager.getInstance(this));

        int countObservers = updateLocationConfigService.countObservers();
        if(countObservers>0)
            updateLocationConfigService.deleteObservers();

        updateLocationConfigService.getupdatedLocationConfigFromAPI(false);

    }



    protected  void getHomeTilesFromAPI()
    {

        GetHomeTilesFromAPIService getHomeTilesFromAPIService = new GetHomeTilesFromAPIService(this, GymManager.getInstance(this));

        int countObservers = getHomeTilesFromAPIService.countObservers();
        if(countObservers>0)
            getHomeTilesFromAPIService.deleteObservers();

        getHomeTilesFromAPIService.getupdatedHomeTilesFromAPI();

    }



    protected  void getPromotionsDataFromAPI()
    {
        // A non-aggregate app first saves the chain ID from GymConfig. The aggregate app relies on
        // a chain ID already in Preferences. Either way, the request uses the value read back from
        // Preferences into currChainId.
        if(!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            String chainID=GymConfig.getInstance().getChain_ID();
            Preferences.saveCurrentChainIDToPreference(GymConfigLoadingActivity.this, chainID);
        }

        PromotionsService promotionsService = new PromotionsService(
                GymConfigLoadingActivity.this, GymManager.getInstance(GymConfigLoadingActivity.this));

        int countObservers = promotionsService.countObservers();
        if(countObservers>0)
            promotionsService.deleteObservers();

        updatePromotionsDataHandler = new UpdatePromotionsDataHandler();

        // Because deleteObservers ran just above, this handler is the only observer added for this
        // load.
        promotionsService.addObserver(updatePromotionsDataHandler);

        String currChainId = Preferences.getCurrentChainIDFromPreference(GymConfigLoadingActivity.this);

        promotionsService.getPromotionsDataFromAPI(currChainId);
    }


    private class UpdatePromotionsDataHandler  implements Observer {
        @Override
        public void update(Observable observable, Object data) {

            if(!isFinishing())
            {
                startLocationsActivity();
            }
        }
    }



    private void proceedToRetrieveChainGymsAPI() {
        // Raises the shared static flag that marks a chain-gyms load as in progress before the
        // request starts.
        GymConstants.IS_CHAIN_GYMS_ASYNC_RUNNING = true;
        ChainGymsService chainGymsService = new ChainGymsService(this);

        int countObservers = chainGymsService.countObservers();
        if(countObservers>0)
            chainGymsService.deleteObservers();

        String search = "", latitude = "", longitude = "", unitOfMeasure = "";
        chainGymsService.getGymsListForChain(search, latitude, longitude, unitOfMeasure);

    }




    private void startLocationsActivity() {


        // gymConfig is assigned here and later read by redirectToDefaultHomePage and
        // startNextScreen, so this method must run before them.
        gymConfig = GymConfig.getInstance();
        lastSelectedGymID = Preferences.getLastSelectedGymIDFromPreference(this);
        gymManager = GymManager.getInstance(this);
        gymLocations = gymManager.getAllGymLocations();

        if(GymConstants.SELECT_APP.equals(GymConstants.AggregateApp))
        {
            boolean lastSelectedGymIDAvailable = false;

            // The aggregate app only checks whether the stored last-selected ID matches any loaded
            // gym's result ID.
            for (int j = 0; j < gymLocations.size(); j++) {

                Gym gym = gymLocations.get(j);
                String gymResultId = gym.getGymResultId();
                if (gymResultId.equals(lastSelectedGymID)) {
                    lastSelectedGymIDAvailable = true;
                    break;
                }

            }

            // Example: for gyms A, B, C, a last-selected ID of B continues. A last-selected ID of
            // Z, with more than one gym configured, opens LocationActivity and finishes this
            // screen.
            if (!gymConfig.isOnlyOneGym() && lastSelectedGymIDAvailable==false) {

                Intent intent = new Intent(this, LocationActivity.class);
                startActivity(intent);
                finish();

            } else {
               // Reached when only one gym is configured or the stored ID matched. With no match,
               // the first gym becomes the selection, so the event-category and contact-info loads
               // have a gym ID to read.
               if (!lastSelectedGymIDAvailable && !gymLocations.isEmpty()) {
                   Gym selectedGym = gymLocations.get(0);
                   Preferences.setSelectedGymToPreference(GymConfigLoadingActivity.this, selectedGym);
                   Preferences.setSelectedGymIDInPreference(GymConfigLoadingActivity.this, selectedGym.getGymResultId());
               }
               getEventCategoriesListFromAPI();
            }
        }
        else {
            // Show location activity when there is no preference stored, while showing any other activity.
            if (!gymConfig.isOnlyOneGym() && lastSelectedGymID == null) {

                Intent intent = new Intent(this, LocationActivity.class);
                startActivity(intent);
                finish();

            } else {
                Preferences.setCurrentChainName(GymConfigLoadingActivity.this, gymConfig.getCurrentChainName());

                // The first gym is the default, so the list must not be empty here. A stored ID is
                // searched for only when there are at least two gyms, and an unmatched ID keeps
                // the first. Example: stored B in [A, B] selects B.
                Gym selectedGym = gymLocations.get(0);
                if (lastSelectedGymID != null && gymLocations.size() > 1) {
                    for (int j = 0; j < gymLocations.size(); j++) {

                        Gym gym = gymLocations.get(j);
                        String gymResultId = gym.getGymResultId();
                        if (gymResultId.equals(lastSelectedGymID)) {
                            selectedGym = gym;
                            break;
                        }

                    }
                }
                // Both the gym and its ID are stored; getEventCategoriesListFromAPI and
                // getGymContactInfoFromAPI read the ID back from Preferences.
                Preferences.setSelectedGymToPreference(GymConfigLoadingActivity.this, selectedGym);
                Preferences.setSelectedGymIDInPreference(GymConfigLoadingActivity.this, selectedGym.getGymResultId());

                getEventCategoriesListFromAPI();
            }
        }

    }

    private void getEventCategoriesListFromAPI() {

        EventCategorySubcategoryAPIService eventCategorySubcategoryAPIService = new EventCategorySubcategoryAPIService(this);

        int countObservers = eventCategorySubcategoryAPIService.countObservers();
        if(countObservers>0)
            eventCategorySubcategoryAPIService.deleteObservers();

        // This observer is the only way this step continues; no receiver listens for event
        // categories.
        eventCategorySubcategoryAPIService.addObserver(new eventCategoryListHandler());
        eventCategorySubcategoryAPIService.getEventCategories(Preferences.getSelectedGymIDFromPreference(this));
    }

    private class eventCategoryListHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            Activity currentActivity = Utilities.currentActivity;
            // Continues only while this screen is still Utilities.currentActivity, unlike the
            // receivers, which test isFinishing.
            if (currentActivity == GymConfigLoadingActivity.this) {

                getGymContactInfoFromAPI();
            }

        }
    }

    private void getGymContactInfoFromAPI() {
        GymContactInfoService gymContactInfoService = new GymContactInfoService(this);

        int countObservers = gymContactInfoService.countObservers();
        if(countObservers>0)
            gymContactInfoService.deleteObservers();

        gymContactInfoService.addObserver(new GymContactInfoDataHandler());
        gymContactInfoService.getGymContactInfo(Preferences.getSelectedGymIDFromPreference(this));
    }

    private class GymContactInfoDataHandler implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            if (Utilities.currentActivity == GymConfigLoadingActivity.this) {
                // Non-aggregate apps load the next event for the selected gym and open the default
                // home page; the aggregate app goes through startNextScreen instead.
                if (!GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {

                    gymManager = GymManager.getInstance(GymConfigLoadingActivity.this);
                    Gym gym = gymManager.getSelectedGym();
                    gymManager.readNextEventForGymFromPreference(gym);
                    redirectToDefaultHomePage();
                }else {
                    startNextScreen();
                }
            }
        }

    }

    /**
     * Relies on gymConfig already being set by startLocationsActivity earlier in the sequence.
     * Opens the gym just picked, whose ID every picker stores as the selected gym ID, and stores
     * it as the last-selected gym ID that startLocationsActivity checks.
     * Example: a stored ID found in none of three gyms selects the first gym.
     */
    private void startNextScreen() {

        // Reads the selected gym ID, not the last-selected ID that startLocationsActivity checked.
        lastSelectedGymID = Preferences.getSelectedGymIDFromPreference(this);
        gymManager = GymManager.getInstance(this);
        gymLocations = gymManager.getAllGymLocations();

        // With several gyms and no selected ID, the user is sent to pick a location.
        if (!gymConfig.isOnlyOneGym() && lastSelectedGymID == null) {

            Intent intent = new Intent(this, LocationActivity.class);
            startActivity(intent);
            finish();

        } else {
            Preferences.setCurrentChainName(GymConfigLoadingActivity.this, gymConfig.getCurrentChainName());

            Gym selectedGym = gymLocations.get(0);
            if (lastSelectedGymID != null && gymLocations.size() > 1) {
                for (int j = 0; j < gymLocations.size(); j++) {

                    Gym gym = gymLocations.get(j);
                    String gymResultId = gym.getGymResultId();
                    if (gymResultId.equals(lastSelectedGymID)) {
                        selectedGym = gym;
                        break;
                    }

                }
            }

            Preferences.setSelectedGymToPreference(GymConfigLoadingActivity.this, selectedGym);
            Preferences.setLastSelectedGymIDToPreference(GymConfigLoadingActivity.this, selectedGym.getGymResultId());
            // This path always lands on HomeActivity; the default-screen preference is not
            // consulted here.
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();

        }
    }

    private void redirectToDefaultHomePage() {
        try{
            // A stored default-screen name takes priority; Utilities.getDefaultActivity maps it to
            // a class name, which is loaded by reflection.
            String defaultScreenFromPreference =  Preferences.getDefaultScreenFromPreference(this);
            if(!TextUtils.isEmpty(defaultScreenFromPreference)){
                String screenClassName =  Utilities.getDefaultActivity(defaultScreenFromPreference);
                Intent  defaultIntent = new Intent(this, Class.forName(screenClassName));
                startActivity(defaultIntent);
            }else if("schedules".equalsIgnoreCase(gymConfig.getDefault_screen())) {
                Preferences.saveDefaultScreenToPreference(this,getResources().getString(R.string.slider_schedule_title));
                Intent defaultIntent = new Intent(this, SchedulesActivity.class);
                startActivity(defaultIntent);
            }else {
                Preferences.saveDefaultScreenToPreference(this,getResources().getString(R.string.slider_home_title));
                Intent defaultIntent = new Intent(this, HomeActivity.class);
                startActivity(defaultIntent);
            }
            // Reached only if launching succeeded. If Class.forName throws, the trace is printed
            // and this loading screen stays open.
            finish();

        }catch (ClassNotFoundException classNotFound) {
            classNotFound.printStackTrace();
        }


    }

}
