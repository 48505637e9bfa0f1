/*
 * Acts as a single shared gateway through which the app's screens reach gym, event,
 * membership-card, free-pass, home-image and favourites data. Reads check in-memory state first
 * (the cached gym list, or the Singleton holder for the selected gym, event, news and article) and
 * fall back to Preferences or small files. Most database work goes through MasterDAO while holding
 * DatabaseHandler.lockObject; these calls open the "MiGymUserConfig.sqlite" file, do one operation
 * and close it again. API JSON is handed to AsyncTask subclasses so it is processed off the
 * calling thread. Callers get the object from getInstance first, which also loads
 * Utilities.DATABASE_NAME from the "sqlite" file when the name or database path is missing.
 */
package com.syterel.com.android.migym.Business;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.DatabaseHandler;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtility;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.misc.StartUpManager;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.async.ProcessEventcategoriesAPIResultAsync;
import com.syterel.com.android.migym.async.ProcessScheduleAPIResultTask;
import com.syterel.com.android.migym.async.SaveChainFeaturesDataFromAPIAsync;
import com.syterel.com.android.migym.async.SaveHomeTilesDataFromAPIAsync;
import com.syterel.com.android.migym.async.SaveLocationFeaturesDataFromAPIAsync;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.DAO.MasterDAO;
import com.syterel.com.android.migym.data.datamodels.ArticleData;
import com.syterel.com.android.migym.data.datamodels.Contact;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.FreeTrialPass;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.datamodels.HomeScreenImages;
import com.syterel.com.android.migym.data.datamodels.MembershipCard;
import com.syterel.com.android.migym.data.datamodels.NewsData;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.asyncTasks.ProcessChainGymsAPIResultAsync;
import com.syterel.com.android.migym.favorites.asyncTasks.ProcessFavoriteScheduleAPIResultAsync;
import com.syterel.com.android.migym.notification.NotificationData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GymManager {

    public static String packageName = "";
    /**
     * Guards only the lazy creation of the single instance in getInstance.
     */
    private static final Object sLock = new Object();
    /**
     * Static, so every caller shares it; it is set once from the context given on the first
     * getInstance call, and contexts passed on later calls do not replace it.
     */
    private static Context myContext;

    public static String CURRENT_OPEN_ACTIVITY = "";

    private static GymManager gymManager;

    /**
     * Static DAO handle that most methods below refresh with MasterDAO.getInstance before use.
     */
    private static MasterDAO masterDAO;
    /**
     * Holds the database handle most recently opened; each method reassigns and closes it inside
     * DatabaseHandler.lockObject, so it is only meaningful while that lock is held.
     */
    private SQLiteDatabase db;

    /**
     * Cache of gym locations, filled from preferences by getAllGymLocations or set by setAllGyms
     * and setAllGymLocationsFromAPI.
     */
    private List<Gym> allGyms;

    private Gym gym;

    public boolean[] menuStatusArray;

    /**
     * Both coordinates read as 0.0 until a setter is called.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    private ArrayList<Contact> contactList;
    private Activity runningActivity;

    /**
     * Starts null, unlike the other favourites lists, which the constructor sets to empty lists;
     * nextFavoritedEvent also starts null.
     */
    private List<Event> allFavoriteEvents;
    private List<Event> favoriteEvents;
    private List<String> allFavoriteCategorySubcategoryList;
    private List<String> allFavoriteInstructorList;
    private ArrayList<Integer> favoriteDateSeperators;
    private Event nextFavoritedEvent;


    /**
     * Makes the favourites getters return empty lists rather than null before any setter runs,
     * then stores the context in the shared static field.
     */
    private GymManager(Context context) {
        favoriteDateSeperators = new ArrayList<>();
        favoriteEvents = new ArrayList<>();

        allFavoriteCategorySubcategoryList = new ArrayList<>();
        allFavoriteInstructorList = new ArrayList<>();

        myContext = context;

        masterDAO = MasterDAO.getInstance(myContext);
    }

    /**
     * Creation is synchronized, but the database-name check below runs outside the lock on every
     * call. It uses myContext, so on the first call it sees the context just stored.
     */
    public static GymManager getInstance(Context context) {
        synchronized (sLock) {
            if (gymManager == null) {
                gymManager = new GymManager(context);
            }
        }
        // Triggered when either the name or the path is null; only the name is refreshed here.
        if (Utilities.DATABASE_NAME == null || Utilities.getDataBasePath(myContext) == null) {
            readDataBaseNameAndPath(context);
        }
        return gymManager;
    }

    /**
     * Copies the text of the "sqlite" file, as read by FileUtil, into the shared
     * Utilities.DATABASE_NAME.
     */
    private static void readDataBaseNameAndPath(Context context) {
        String databaseName = FileUtil.getStringFromFile(context, "sqlite");
        Utilities.DATABASE_NAME = databaseName;
    }

    public Context getApplicationContext() {
        return myContext;
    }

    /**
     * A cached gym without a name counts as missing. The gym is then loaded from preferences and
     * cached only if non-null, and the gym configuration is re-read from preferences in either
     * case. The result may still be null.
     */
    public Gym getSelectedGym() {
        Gym tempGym = Singleton.getInstance().selectedGym;
        if (tempGym == null || tempGym.getName() == null) {
            tempGym = Preferences.getSelectedGymFromPreference(myContext);
            if (tempGym != null) {
                Singleton.getInstance().selectedGym = tempGym;
            }
            StartUpManager startUpManager = new StartUpManager(myContext);
            startUpManager.readGymConfigFromPreference(false);
        }

        return tempGym;
    }

    /**
     * Keeps gyms from getAllGymLocations whose result id appears in gymIds, in gym-list order, and
     * returns an empty list when either list is null or empty. List.contains is linear, so the
     * cost grows with both sizes.
     */
    public List<Gym> readGymsForResultIds(List<String> gymIds) {

        List<Gym> gymList = getAllGymLocations();
        List<Gym> selectedGymList = new ArrayList<>();

        if (gymIds != null && gymIds.size() > 0 && gymList != null && gymList.size() > 0) {
            for (int i = 0; i < gymList.size(); i++) {
                if (gymIds.contains(gymList.get(i).getGymResultId())) {
                    selectedGymList.add(gymList.get(i));
                }
            }
        }
        return selectedGymList;
    }

    /**
     * Returns only what setGym stored; this is independent of the selected gym held in Singleton.
     */
    @Deprecated
    public Gym getGym() {
        return this.gym;
    }

    public void setGym(Gym gym) {
        this.gym = gym;
    }

    /**
     * Updates memory only, whereas setSelectedEvent also persists to preferences.
     */
    public void setSelectedGym(Gym selectedGym) {
        Singleton.getInstance().selectedGym = selectedGym;
    }

    /**
     * Writes to both memory and preferences, so getSelectedEvent can still recover the event after
     * the in-memory holder has been cleared.
     */
    public void setSelectedEvent(Event event) {
        Singleton.getInstance().selectedEvent = event;
        Preferences.setSelectedEventToPreference(event, myContext);
    }

    /**
     * Falls back to preferences when memory is empty, but does not write the loaded event back
     * into Singleton.
     */
    public Event getSelectedEvent() {
        Event event = Singleton.getInstance().selectedEvent;

        if (event == null) {
            event = Preferences.getSelectedEventFromPreference(myContext);
        }

        return event;
    }


    /**
     * selectedGym must be non-null. A gym with a null event list yields an empty list; otherwise
     * ScheduleController filters the gym's events by title and the isDaily flag into the fresh
     * list passed to it.
     */
    public ArrayList<Event> getMainCategoryEventList(Gym selectedGym, String title, int isDaily) {

        ArrayList<Event> selectedEventList = new ArrayList<Event>();
        List<Event> allEventList = selectedGym.getEvents();

        if (allEventList == null) {
            return selectedEventList;
        }

        ScheduleController scheduleController = new ScheduleController();

        if (allEventList != null) {
            selectedEventList = scheduleController.getEventListForMainCategory(allEventList, title, selectedEventList,
                    selectedGym, isDaily);
        }

        return selectedEventList;
    }

    /**
     * A category of "Others" (trimmed, any case) is turned into an empty string before the lookup,
     * so events with a blank category are the ones shown under that heading.
     */
    public ArrayList<Event> getEventsBySubcategoryAndCategory(Gym selectedGym, String category,
                                                              String subTitle, int isDaily) {

        ArrayList<Event> selectedEventList = new ArrayList<Event>();
        List<Event> allEventList = selectedGym.getEvents();
        if (allEventList == null) {
            return selectedEventList;
        }

        ScheduleController scheduleController = new ScheduleController();

        if (allEventList != null) {
            if (category != null && category.trim().equalsIgnoreCase("Others")) {
                category = "";
            }
            selectedEventList = scheduleController.getEventListForSubCategory(allEventList, subTitle, category,
                    selectedEventList, isDaily);
        }

        return selectedEventList;
    }

    /**
     * Matching is case-insensitive equality on the instructor name, and "Others" maps to the empty
     * name just as categories do. Each event's instructor name is dereferenced, so it must be
     * non-null. A null instructorName matches nothing, because equalsIgnoreCase(null) is false.
     */
    public ArrayList<Event> getEventsByInstructor(Gym selectedGym, String instructorName) {
        ArrayList<Event> selectedEventList = new ArrayList<Event>();

        List<Event> allEventList = selectedGym.getEvents();

        if (allEventList != null) {
            for (int i = 0; i < allEventList.size(); i++) {
                Event event = allEventList.get(i);
                // The mapping is inside the loop but only changes the value on the first pass,
                // since the empty string no longer equals "Others".
                if (instructorName != null && "Others".equalsIgnoreCase(instructorName.trim())) {
                    instructorName = "";
                }
                if (event.getInstructorName().equalsIgnoreCase(instructorName)) {
                    selectedEventList.add(event);
                }
            }
        }
        return selectedEventList;
    }

    /**
     * Collects subcategory names from the main-category events and then deduplicates them through
     * a HashSet, so order is not preserved; for example ["Yoga","Spin","Yoga"] comes back as two
     * entries in unspecified order.
     */
    public List<String> getSubcategoriesForCategory(Gym selectedGym, String title, int isDaily) {
        ArrayList<Event> selectedEventList = getMainCategoryEventList(selectedGym, title, isDaily);

        if (selectedEventList != null && selectedEventList.size() >= 1) {

            ArrayList<String> subCategoryList = new ArrayList<String>();
            ScheduleController scheduleController = new ScheduleController();
            subCategoryList = scheduleController.getSubCategoryNameList(selectedEventList, subCategoryList, isDaily);

            Set<String> subCategoryHashSet = new HashSet<String>(subCategoryList);
            subCategoryList = new ArrayList<>(subCategoryHashSet);

            return subCategoryList;

        } else {
            return new ArrayList<String>();
        }
    }


    public List<String> getEventCategoriesByActivity(Gym gym) {
        return gym.getEventTitlesByActivityCategory();
    }

    public List<String> getEventCategoriesAndSubCategoriesByActivity(Gym gym) {
        return gym.getEventTitlesByActivityCategoryAndSubCategory();
    }


    public List<String> getEventCategoriesByResource(Gym gym) {
        return gym.getEventTitlesByResourceCategory();
    }


    public List<String> getEventCategoriesByInstructor(Gym gym) {
        return gym.getEventTitlesByInstructorCategory();
    }

    /**
     * The whole refresh runs under the database lock. setAllGyms replaces the cache only when
     * preferences hold no gym list, so an existing stored list keeps precedence over the freshly
     * updated one.
     */
    public void updateAllGymsFromPreference() throws Exception {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);

            List<Gym> gyms = masterDAO.updateAllGyms(myContext);

            GymManager.getInstance(myContext).setAllGyms(gyms);

            isSelectedGymExist(GymManager.getInstance(myContext).getAllGymLocations());
        }
    }

    public Gym createGymFromJson(JSONObject jsonObj) {
        return masterDAO.createGymFromJson(jsonObj);
    }

    public Event createEventFromJson(JSONObject jsonObj) {
        return masterDAO.createEventFromJson(jsonObj);
    }

    /**
     * The decision rests only on the stored selected gym id: false when it equals "0" ignoring
     * case, true for any other value. The list argument is not consulted.
     */
    private boolean isSelectedGymExist(List<Gym> allGymList) {
        if ("0".equalsIgnoreCase(Preferences.getSelectedGymIDFromPreference(myContext))) {
            return false;
        }
        return true;
    }

    public void readPastEventsForGym(Gym gym) throws Exception {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            masterDAO.readPastEventsForGym(gym);
        }
    }

    /**
     * Runs under the database lock; the empty list created first is replaced by whatever the DAO
     * returns.
     */
    public ArrayList<NotificationData> readNotificationData(String resultId) {

        synchronized (DatabaseHandler.lockObject) {

            masterDAO = MasterDAO.getInstance(myContext);
            ArrayList<NotificationData> notificationDatas = new ArrayList<>();
            notificationDatas = masterDAO.readAllAdminNotification(resultId);
            return notificationDatas;

        }
    }

    /**
     * Returns the first cached gym whose result id equals gymResultId. If none matches, it returns
     * the gym stored as selected in preferences, which can have a different id than the one
     * requested.
     */
    public Gym readSelectedGym(String gymResultId) {

        Gym gym = null;

        List<Gym> allGymList = getAllGymLocations();
        if (allGymList != null && allGymList.size() > 0) {
            for (int i = 0; i < allGymList.size(); i++) {
                if (allGymList.get(i).getGymResultId().equals(gymResultId)) {
                    gym = allGymList.get(i);
                    break;
                }
            }

        }
        if (gym == null) {
            gym = Preferences.getSelectedGymFromPreference(myContext);
        }
        return gym;
    }

    /**
     * Opens the user-config database in the app's database folder, lets the DAO attach the gym's
     * trial passes, and closes the file. The lock keeps the shared db field and the file from
     * being used by two threads at once.
     */
    public void readtFreeTrialPasses(Gym gym) throws Exception {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            masterDAO.readTrialPassForGym(gym, db);
            masterDAO.closeDataBase(db);
        }
    }

    /**
     * Returns the chain-features map stored in preferences; the empty map created first is
     * discarded.
     */
    public HashMap<String, String> readGymConfiguration() {

        HashMap<String, String> gymConfigList = new HashMap<String, String>();
        gymConfigList = Preferences.getChainFeaturesFromPreference(myContext);

        return gymConfigList;
    }


    /**
     * Runs without the database lock. Any exception is printed and 0 is returned, so a 0 can mean
     * either no events or a failed count.
     */
    public int eventsCountForTheGymFromPreference(Gym selectedGym) {
        try {
            masterDAO = MasterDAO.getInstance(myContext);
            return masterDAO.eventsCountForSelectedGym(selectedGym);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Unlike the lookups above, this runs without the database lock and lets exceptions reach the
     * caller.
     */
    public void readEventsForGymFromAPI(Gym selectedGym, List<Event> events, Context context) throws Exception {
        masterDAO = MasterDAO.getInstance(myContext);
        masterDAO.readEventsForGymFromAPIResult(selectedGym, events, context);
    }

    public void readFavoriteEventsFromAPI(GymManager gymManager, List<Event> events, ArrayList<String> categoryAndSubCategoryArray, ArrayList<String> instructurList) throws Exception {
        masterDAO = MasterDAO.getInstance(myContext);
        masterDAO.readFavoriteEventsFromAPIResult(gymManager, events, categoryAndSubCategoryArray, instructurList);
    }

    /**
     * Runs on the shared thread-pool executor, so it can overlap with other tasks started this
     * way.
     */
    public void readSchedulesForGymAsynchronously(Context context, JSONObject json) {
        new ProcessScheduleAPIResultTask(context, json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void readFavoriteSchedulesAsynchronously(Context context, String json) {
        new ProcessFavoriteScheduleAPIResultAsync(context, json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uses plain execute(), i.e. AsyncTask's default serial executor, unlike the thread-pool
     * launches above.
     */
    public void readChainGymsAsynchronously(Context context, String json) {
        (new ProcessChainGymsAPIResultAsync(context, json)).execute();
    }

    public void saveCategoriesAsynchronously(Context context, String json) {
        (new ProcessEventcategoriesAPIResultAsync(context, json)).execute();
    }

    public void readNextEventForGymFromPreference(Gym gym) {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            masterDAO.readNextEventForGym(gym, myContext);
        }
    }

    /**
     * Runs without the database lock and passes the caller-supplied manager through to the DAO.
     */
    public void readNextFavoritedEventFromPreference(GymManager gymManager) {
        masterDAO = MasterDAO.getInstance(myContext);
        masterDAO.readNextFavoritedEvent(gymManager, myContext);
    }

    /**
     * Uses the static masterDAO as last assigned rather than refreshing it first; the DAO fills
     * the gym's membership cards from the user-config database.
     */
    public void loadMembershipCardForGym(Gym selectedGym) {
        synchronized (DatabaseHandler.lockObject) {
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            masterDAO.readMembershipCardsForGym(selectedGym, db);
            masterDAO.closeDataBase(db);
        }
    }

    /**
     * Counts cards for getSelectedGym(), which is resolved while the lock is held and the database
     * is open.
     */
    public int countOfMembershipCards() {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            int count = masterDAO.countOfMembershipCards(getSelectedGym(), db);
            masterDAO.closeDataBase(db);
            return count;
        }
    }

    public void insertMembershipCard(Gym gym, String barCode, byte[] image, String cardName) {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            masterDAO.insertMembershipCardDetails(gym, db, barCode, image, cardName);
            masterDAO.closeDataBase(db);
        }
    }

    public void insertFreePassData(FreeTrialPass freePassData) {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            masterDAO.insertFreePassDetails(freePassData, db);
            masterDAO.closeDataBase(db);
        }
    }

    public void deleteMembershipCard(Gym gym, String barCode) {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            masterDAO.deleteMembershipCard(gym, db, barCode);
            masterDAO.closeDataBase(db);
        }
    }

    public boolean isMemberShipTableExist() {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            boolean result = masterDAO.memberShipTableExist(db);
            masterDAO.closeDataBase(db);
            return result;
        }

    }

    /**
     * Wraps the DAO's primitive result in a Boolean.
     */
    public Boolean isNameColumnExistInMemberShipTable() {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            boolean result = masterDAO.isNameColumnExistInMemberShipTable(db);
            masterDAO.closeDataBase(db);
            return result;
        }

    }

    public void createNameColumn() {
        synchronized (DatabaseHandler.lockObject) {
            masterDAO = MasterDAO.getInstance(myContext);
            db = masterDAO.openDataBase(Utilities.getDataBasePath(myContext), "MiGymUserConfig.sqlite");
            masterDAO.createNameColumn(db);
            masterDAO.closeDataBase(db);
        }
    }

    /**
     * Returns false when the membership table does not exist. Otherwise it reloads the gym's cards
     * into the gym object and checks for an exact, case-sensitive match on membership numbers. The
     * table check and the card load each take the lock separately, so the two steps are not atomic
     * together.
     */
    public boolean isBarcodeAlreadyExist(String text, Gym gym) {
        if (isMemberShipTableExist()) {
            List<String> barcodes = new ArrayList<String>();
            List<MembershipCard> cards = new ArrayList<MembershipCard>();
            loadMembershipCardForGym(gym);
            cards = gym.getMembershipCards();
            for (Iterator<MembershipCard> iterator = cards.iterator(); iterator.hasNext(); ) {
                MembershipCard card = iterator.next();
                barcodes.add(card.getMembershipNumber());
            }
            if (barcodes.contains(text)) return true;
            else return false;
        } else return false;
    }

    /**
     * The selected gym stored in preferences must be non-null. An empty or null result id falls
     * back to the "resultid" file. An image is kept when its own gym id is null or empty, which
     * applies it to every gym, or equals the selected id, and when it is valid at the single
     * timestamp taken before the loop.
     */
    public List<HomeScreenImages> readHomeScreenImages() {

        String selectedGymResultId = Preferences.getSelectedGymFromPreference(myContext).getGymResultId();
        if (selectedGymResultId == null || (selectedGymResultId != null && selectedGymResultId.equals(""))) {
            selectedGymResultId = FileUtil.getStringFromFile(myContext, "resultid");
        }

        List<HomeScreenImages> homeScreenImagesList = new ArrayList<>();
        List<HomeScreenImages> homeScreenImages = Preferences.getHomeScreenImagesFromPreference(myContext);
        long currentDateTimeInMillis = System.currentTimeMillis();

        if (homeScreenImages != null && homeScreenImages.size() > 0) {
            for (int i = 0; i < homeScreenImages.size(); i++) {

                String gymResultId = homeScreenImages.get(i).getGymResultID();

                if (gymResultId == null || gymResultId.equals("") || gymResultId.equals(selectedGymResultId)) {

                    if (validHomeScreenImage(homeScreenImages.get(i), currentDateTimeInMillis)) {
                        homeScreenImagesList.add(homeScreenImages.get(i));
                    }
                }
            }
        }

        return homeScreenImagesList;
    }

    /**
     * A parsed time of 0 counts as an absent bound, and both bounds are inclusive. For example,
     * with from=1000 and to=0, now=1500 is valid and now=500 is not; with both 0 the image is
     * always valid.
     */
    private boolean validHomeScreenImage(HomeScreenImages image, long currentDateTimeInMillis) {
        boolean validImage = false;

        long fromDate = DateTimeUtility.getMillisecondsFromDateTimeString(image.getValidFrom());
        long toDate = DateTimeUtility.getMillisecondsFromDateTimeString(image.getValidTo());

        if (fromDate == 0 && toDate == 0) {
            validImage = true;
        } else if (fromDate != 0 && toDate != 0 &&
                currentDateTimeInMillis >= fromDate && currentDateTimeInMillis <= toDate) {
            validImage = true;
        } else if (fromDate != 0 && toDate == 0 && currentDateTimeInMillis >= fromDate) {
            validImage = true;
        } else if (fromDate == 0 && toDate != 0 && currentDateTimeInMillis <= toDate) {
            validImage = true;
        }

        return validImage;
    }


    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;

    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Activity getRunningActivity() {
        return runningActivity;
    }

    public void setRunningActivity(Activity runningActivity) {
        this.runningActivity = runningActivity;
    }

    public ArrayList<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(ArrayList<Contact> contactList) {
        this.contactList = contactList;
    }

    /**
     * Returns the cache when it is non-empty; otherwise it defers to getAllGymLocations, which
     * also refreshes the single-gym flag.
     */
    public List<Gym> getAllGyms() {

        if (allGyms != null && allGyms.size() > 0) {
            return allGyms;
        } else {
            return getAllGymLocations();
        }
    }

    /**
     * Loads from preferences when the cache is empty, and caches the result only if it is
     * non-empty. GymConfig's single-gym flag is set to true only when the result has exactly
     * GymConstants.ONE entries, and false for any other size or for null. The return value may be
     * null if preferences give null.
     */
    public List<Gym> getAllGymLocations() {
        List<Gym> gymList = new ArrayList<>();

        if (allGyms != null && allGyms.size() > 0) {
            gymList = allGyms;
        } else {
            gymList = Preferences.getAllgymLocationsFromPreference(myContext);
            if (gymList != null && gymList.size() > 0) {
                allGyms = gymList;
            }
        }
        if (gymList != null && gymList.size() == GymConstants.ONE) {
            GymConfig.getInstance().setOnlyOneGym(true);
        } else {
            GymConfig.getInstance().setOnlyOneGym(false);
        }

        return gymList;
    }

    /**
     * The argument is stored only when preferences hold no gym list (null or empty); otherwise the
     * call is ignored. Preferences are read twice to decide this.
     */
    public void setAllGyms(List<Gym> gyms) {
        if (Preferences.getAllgymLocationsFromPreference(myContext) == null || Preferences.getAllgymLocationsFromPreference(myContext).size() == 0) {
            allGyms = gyms;
        }
    }

    /**
     * Replaces the cache unconditionally, unlike setAllGyms.
     */
    public void setAllGymLocationsFromAPI(List<Gym> allGyms) {
        this.allGyms = allGyms;
    }

    /**
     * The three save tasks below all use the stored application context and the shared thread-pool
     * executor.
     */
    public void saveChainFeaturesDataAsynchronously(String json) {
        new SaveChainFeaturesDataFromAPIAsync(myContext, json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void saveHomeTilesDataAsynchronously(String json, String resultId) {
        new SaveHomeTilesDataFromAPIAsync(myContext, json, resultId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void saveLocationFeaturesDataAsynchronously(String json) {
        new SaveLocationFeaturesDataFromAPIAsync(myContext, json).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * News and article selections live only in the in-memory Singleton holder and are not
     * persisted.
     */
    public void setSelectedNewsPageData(NewsData newsPageData) {
        Singleton.getInstance().selectedNewsData = newsPageData;
    }

    public NewsData getSelectedNewsPageData() {
        return Singleton.getInstance().selectedNewsData;
    }

    public void setSelectedArticlesData(ArticleData articlesData) {
        Singleton.getInstance().selectedArticleData = articlesData;
    }

    public ArticleData getSelectedArticlesData() {
        return Singleton.getInstance().selectedArticleData;
    }

    /**
     * Passes the current chain id from preferences so the DAO can read promotions for the gym in
     * that chain.
     */
    public void readPromotionsForGymFromPreference(Gym gym) {
        masterDAO = MasterDAO.getInstance(myContext);
        String chainResultId = Preferences.getCurrentChainIDFromPreference(myContext);
        masterDAO.readPromotionsForGymFromPreference(gym, chainResultId);
    }


    /**
     * May return null until setAllFavoriteEvents is called. These getters return the held list
     * itself, and the setters store the given reference, so changes made by callers are visible
     * here.
     */
    public List<Event> getAllFavoriteEvents() {

        return allFavoriteEvents;
    }

    public List<Event> getUserFavoritedEvents() {

        return favoriteEvents;
    }

    public List<String> getAllFavoriteCategorySubcategoryList() {
        return allFavoriteCategorySubcategoryList;
    }

    public List<String> getAllFavoriteInstructorList() {

        return allFavoriteInstructorList;
    }

    public void setAllFavoriteEvents(List<Event> events) {
        allFavoriteEvents = events;
    }

    public void setUserFavoritedEvents(List<Event> events) {
        favoriteEvents = events;
    }

    public void setAllFavoriteCategorySubcategoryList(List<String> allFavoriteCategoryList) {
        allFavoriteCategorySubcategoryList = allFavoriteCategoryList;
    }

    public void setAllFavoriteInstructorList(List<String> allFavoriteInstructorList) {
        this.allFavoriteInstructorList = allFavoriteInstructorList;
    }

    /**
     * Returns the stored list reference, initially the empty list created in the constructor.
     */
    public ArrayList<Integer> getFavoriteDateSeperators() {
        return favoriteDateSeperators;
    }

    public void setFavoriteDateSeperators(ArrayList<Integer> favoriteDateSeperators) {
        this.favoriteDateSeperators = favoriteDateSeperators;
    }


    public void setNextFavoritedEvent(Event nextEvent) {
        this.nextFavoritedEvent = nextEvent;
    }

    public Event getNextFavoritedEvent() {
        return nextFavoritedEvent;
    }
}
