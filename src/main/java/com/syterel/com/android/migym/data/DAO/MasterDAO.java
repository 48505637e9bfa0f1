/*
 * Sits in front of six DAOs and the preference store, and turns raw event lists into the groupings
 * held by the Gym and GymManager models. readEventsForGymFromAPIResult keeps the events that have
 * not yet ended, stores them on the Gym, then derives category, category/subcategory, instructor,
 * resource and time filter lists from them. readFavoriteEventsFromAPIResult applies the same
 * cut-off and fills GymManager with the events matching saved favorites, their date dividers and
 * every favoritable category pair and instructor. The remaining methods forward to SQLite DAOs,
 * which use the caller's database, or parse JSON kept in preferences.
 */
package com.syterel.com.android.migym.data.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.Utility.misc.MigrationUtil;
import com.syterel.com.android.migym.data.SQLiteDAO.AbstractSqlDAO;
import com.syterel.com.android.migym.data.SQLiteDAO.FreeTrialPassSqlDAO;
import com.syterel.com.android.migym.data.SQLiteDAO.MembershipCardSqlDAO;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.FreeTrialPass;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.Promotion;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.notification.NotificationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Add all db functionality
public class MasterDAO extends AbstractSqlDAO {

    // Create the instance of MasterDAO class so no need to create again just use the instance
    private static MasterDAO masterDAO;

    // DAO classes which inherits AbstractSqlDAO
    private GymsDAO gymsDAO;
    private EventsDAO eventsDAO;
    /**
     * The membership card and free trial pass DAOs are handed a SQLiteDatabase on every call
     * below, so opening and closing that database stays with the caller.
     */
    private MembershipCardSqlDAO membershipCardSqlDAO;
    private FreeTrialPassSqlDAO freeTrialPassSqlDAO;
    private HomeTileDAO homeTilesDAO;
    private PromotionsDAO promotionsDAO;

    // Always set the context when it called from activity because preference and others need context.
    public MasterDAO(Context context) {
        super(context);
        // Every sub-DAO is bound to the same context given here, so an instance obtained through
        // getInstance keeps the first caller's context for all of them.
        homeTilesDAO = new HomeTileDAO(context);
        promotionsDAO = new PromotionsDAO(context);
        gymsDAO = new GymsDAO(context);
        eventsDAO = new EventsDAO(context);
        membershipCardSqlDAO = new MembershipCardSqlDAO(context);
        freeTrialPassSqlDAO = new FreeTrialPassSqlDAO(context);
    }

    /**
     * Lazily creates the single shared instance; synchronized so two threads cannot both see null
     * and build two. Later calls ignore their context argument.
     */
    public static synchronized MasterDAO getInstance(Context context){
        if (masterDAO == null){
            masterDAO = new MasterDAO(context);
        }
        return masterDAO;
    }

    // Home Tile Configuration
    public List<Map<String, String>> readHomeTileConfigurations(Context context) {
        return homeTilesDAO.readAllHomeConfig(context);
    }

    public int eventsCountForSelectedGym(Gym gym) throws Exception {
        return eventsDAO.eventsCountForSelectedGym(gym);
    }

    // Set the upcoming and all events of the gym and build its category lists.
    public void readEventsForGymFromAPIResult(Gym gym, List<Event> events, Context context) throws Exception {
        List<Event> upcomingEvents = new ArrayList<>();
        // The current time and each event's end time are reduced to digits so they can be compared
        // as longs.
        String currentDateTimeString = DateTimeUtil.getCurrentDateTimeInTwentyFourHourFormat();
        currentDateTimeString = currentDateTimeString.replace(" ", "")
                .replace("-", "")
                .replace(":", "");
        // Stripping spaces, dashes and colons turns a layout like yyyy-MM-dd HH:mm:ss into one
        // digit run, where later moments give larger numbers, as long as the event strings share
        // the same layout and length. Any other character left in either string makes
        // Long.parseLong throw.
        long currentDateTime = Long.parseLong(currentDateTimeString);
        for (int i = 0; i < events.size(); i++) {
            String eventEndDateTimeString = events.get(i).getEndDateInDb();
            eventEndDateTimeString = eventEndDateTimeString.replace(" ", "")
                    .replace("-", "")
                    .replace(":", "");
            long eventEndDateTime = Long.parseLong(eventEndDateTimeString);
            // Using >= keeps an event whose end equals the current minute/second value as
            // upcoming.
            if (eventEndDateTime >= currentDateTime) { //event is upcoming
                upcomingEvents.add(events.get(i));
            }
        }
        // With no upcoming events, which includes an empty input list, nothing is written to the
        // gym and the caller gets the exception instead.
        if (upcomingEvents.size() > 0 && events.size() > 0) {
            // setEvents must run before the four builders because each one reads gym.getEvents();
            // the groupings therefore cover only upcoming events, while setAllEvents keeps the
            // full list, past ones included.
            gym.setEvents(upcomingEvents);
            gym.setAllEvents(events);
            this.setActivityCategories(gym);
            this.setActivityCategoriesAndSubCategories(gym);
            this.setInstructorCategories(gym);
            this.setResourceCategories(gym);
        } else {
            throw new Exception("Events are empty.");
        }
    }

    //create arraylist with ResourceName renamed Others if required.
    private void setResourceCategories(Gym gym) {
        // Titles collect one entry per event and are made unique after the loop, while the map
        // gathers the events under each resource name.
        List<String> reourceNameTitles = new ArrayList<>();
        HashMap<String, List<Event>> eventsByResourceMap = new HashMap<String, List<Event>>();
        List<Event> eventList = new ArrayList<>();
        // eventsByResourceMap groups the events by resource name
        for (Event e : gym.getEvents()) {
            // Blank names and the literal text "null" are both filed under "Others", in the map
            // and in the titles alike.
            String resourceName = e.getResourceName().trim();
            if (resourceName == null || TextUtils.isEmpty(resourceName) || resourceName.equals("null")) {
                resourceName = "Others";
            }
            reourceNameTitles.add(resourceName);
            // The first event of a resource starts a new list; later events are appended to the
            // list already in the map, so each key keeps events in gym.getEvents() order.
            if (!eventsByResourceMap.containsKey(resourceName)) {
                eventList = new ArrayList<>();
                eventList.add(e);
                eventsByResourceMap.put(resourceName, eventList);
            } else {
                eventList = eventsByResourceMap.get(resourceName);
                eventList.add(e);
                eventsByResourceMap.put(resourceName, eventList);
            }
        }

        // ResourceName title in  /*resourceNameTitlesList*/ (Alphaetica sort)
        Set<String> uniqueReourceName = new LinkedHashSet<>(reourceNameTitles);
        // Duplicates are dropped and the titles sorted in case-sensitive String order. For events
        // with resources "Pool", "", "Gym", "Pool" the titles become [Gym, Others, Pool] and the
        // Pool entry holds two events.
        ArrayList<String> resourceNameTitlesList = new ArrayList<>(uniqueReourceName);
        Collections.sort(resourceNameTitlesList);
        gym.setEventTitlesByResourceCategory(resourceNameTitlesList);
        gym.setEventsByResourceMap(eventsByResourceMap);
    }


    /**
     * This method checks a list of all events and also the favorited events and stores each favorited event
     * if and only if the event is upcoming
     */
    public void readFavoriteEventsFromAPIResult(GymManager gymManager, List<Event> allEvents, ArrayList<String> sharedPreferencesCategorySubcategoryNames, ArrayList<String> sharedPreferencesInstructorNames) throws Exception {

        List<Event> upcomingEvents = new ArrayList<>();
        // Same digit-string cut-off as readEventsForGymFromAPIResult: only events whose end is not
        // before now take part in the favorites.
        String currentDateTimeString = DateTimeUtil.getCurrentDateTimeInTwentyFourHourFormat();
        currentDateTimeString = currentDateTimeString.replace(" ", "")
                .replace("-", "")
                .replace(":", "");
        long currentDateTime = Long.parseLong(currentDateTimeString);
        for (int i = 0; i < allEvents.size(); i++) {
            String eventEndDateTimeString = allEvents.get(i).getEndDateInDb();
            eventEndDateTimeString = eventEndDateTimeString.replace(" ", "")
                    .replace("-", "")
                    .replace(":", "");
            long eventEndDateTime = Long.parseLong(eventEndDateTimeString);
            if (eventEndDateTime >= currentDateTime) { //event is upcoming
                upcomingEvents.add(allEvents.get(i));
            }
        }
        // allEvents is stored unfiltered, but both the favorite matching and the list of
        // favoritable categories and instructors are built from the upcoming events only.
        if (upcomingEvents.size() > 0 && allEvents.size() > 0) {
            gymManager.setAllFavoriteEvents(allEvents);
            setUserFavoritedEvents(gymManager, upcomingEvents, sharedPreferencesCategorySubcategoryNames, sharedPreferencesInstructorNames);
            setAllFavoriteCategorySubcategoryAndInstructors(upcomingEvents, gymManager, sharedPreferencesCategorySubcategoryNames, sharedPreferencesInstructorNames);

        } else {
            throw new Exception("Events are empty.");
        }
    }//end of readFavoriteEventsFromAPIResult

    /**
     * This method sets the favorite object List to contain all events favorited by user
     */
    private void setUserFavoritedEvents(GymManager gymManager, List<Event> upcomingEvents, ArrayList<String> sharedPreferencesCategorySubcategoryNames, ArrayList<String> sharedPreferencesInstructorNames) {

        // Each saved favorite is either a bare category or "category\nsubcategory", the same shape
        // setAllFavoriteCategorySubcategoryAndInstructors produces.
        Set<String> categorySet = new HashSet<>();
        Set<String> subcategorySet = new HashSet<>();
        boolean usingCategories = false;
        boolean usingSubcategories = false;
        boolean usingInstructors = false;

        if (sharedPreferencesCategorySubcategoryNames.size() > 0) {
            for (int i = 0; i < sharedPreferencesCategorySubcategoryNames.size(); i++) {
                String tempString = sharedPreferencesCategorySubcategoryNames.get(i);
                // The category is the text before the first newline, or the whole entry when there
                // is none; "Yoga\nHatha" yields Yoga, "Spin" yields Spin.
                String tempCategoryString = tempString.contains("\n") ? tempString.substring(0, tempString.indexOf("\n")) : tempString;
                categorySet.add(tempCategoryString);
                if (tempString.contains("\n")) {
                    // Only entries containing a newline add a subcategory, taken from after the
                    // first newline, so "Yoga\nHatha" adds Hatha and "Spin" adds nothing.
                    String tempSubcategoryString = tempString.contains("\n") ? tempString.substring(tempString.indexOf("\n") + 1, tempString.length()) : "";
                    subcategorySet.add(tempSubcategoryString);
                }
            }
        }
        /* outer if-else setting boolean of main condition check for the favorites */
        if (categorySet.size() > 0 && subcategorySet.size() > 0) {
            usingSubcategories = true;
        } else if (categorySet.size() > 0) {
            usingCategories = true;
        }
        // Instructor favorites are checked alongside the category rules; an event matching either
        // one is kept.
        if (sharedPreferencesInstructorNames.size() > 0) {
            usingInstructors = true;
        }
        List<Event> favoriteEvents = new ArrayList<Event>();
        ArrayList<Integer> favoriteDateSeperators = new ArrayList<Integer>();
        gymManager.setUserFavoritedEvents(favoriteEvents);
        // An event qualifies through categories, category pairs or instructors, and when nothing
        // at all is saved every upcoming event counts as a favorite.
        for (Event e : upcomingEvents) {
            /*category/subcategory and instructors are evaluated*/
            if ((usingCategories && categorySet.contains(getCategoryNameFromEvent(e)))
                    || (usingSubcategories == true && categorySet.contains(getCategoryNameFromEvent(e)) && subcategorySet.contains(getSubCategoryNameFromEvent(e)))
                    || (usingInstructors == true && sharedPreferencesInstructorNames.contains(getInstructorFromEvent(e)))
                    || (usingSubcategories == false && usingCategories == false && usingInstructors == false)
                    ) {
                // GymConstants.dateDefault is static and outlives this call. When a matched
                // event's date part (the first 10 characters of its start date) differs from it,
                // the event's index is recorded as the date divider, whose sticky header the list
                // draws above it. For example, two matches on one day and one on the next give
                // dividers at 0 and 2. Days appear grouped only as far as upcomingEvents is in
                // date order. If dateDefault already holds the first event's date from an earlier
                // run, that group gets no divider.
                if (!GymConstants.dateDefault.equalsIgnoreCase(e.getStartDate().substring(0, 10))) {
                    GymConstants.dateDefault = e.getStartDate().substring(0, 10);
                    favoriteDateSeperators.add(favoriteEvents.size()); /*adding date custom date seperator here*/
                }
                favoriteEvents.add(e);
            }
        }
        gymManager.setUserFavoritedEvents(favoriteEvents);
        gymManager.setFavoriteDateSeperators(favoriteDateSeperators);
    }//end of setUserFavoritedEvents

    /**
     * This method sets the favorite object List to contain all possible filter categories/instructors
     */
    private void setAllFavoriteCategorySubcategoryAndInstructors(List<Event> allEvents, GymManager gymManager, ArrayList<String> sharedPreferencesSubcategoryNames, ArrayList<String> sharedPreferencesInstructorNames) {

        // Called with the upcoming events, so a category or instructor appearing only in past
        // events is not offered as a favorite.
        List<String> instructorTitleList = new ArrayList<String>();
        List<String> categoryTitleList = new ArrayList<String>();
        // fill categories and subcategory names, and categories into temp lists.
        for (Event e : allEvents) {
            //for filtering instructor favorites
            instructorTitleList.add(getInstructorFromEvent(e));
            //for filtering subcategory favorites
            categoryTitleList.add(getCategoryNameFromEvent(e) + "\n" + getSubCategoryNameFromEvent(e));
        }
        // Store instructors in /*instructorTitlesList*/ (Alphaetica sort)
        Set<String> uniqueInstructorName = new LinkedHashSet<>(instructorTitleList);
        // Deduplicated then sorted in case-sensitive String order, giving one entry per instructor
        // with "Others" standing for blank names.
        List<String> instructorTitlesList = new ArrayList<>(uniqueInstructorName);
        Collections.sort(instructorTitlesList);
        gymManager.setAllFavoriteInstructorList(instructorTitlesList);
        // Store category/subcategory pairs in /*subcategoryTitleList*/ (Alphaetica sort)
        Set<String> uniqueCategories = new LinkedHashSet<>(categoryTitleList);
        ArrayList<String> subcategoryTitleList = new ArrayList<>(uniqueCategories);
        Collections.sort(subcategoryTitleList);
        gymManager.setAllFavoriteCategorySubcategoryList(subcategoryTitleList);

        // Runs after the sorted pair list is complete, passing it together with the saved
        // favorites and the inherited myContext.
        MigrationUtil.migrateToNewCategorySubcategoryFavorites(myContext, subcategoryTitleList, sharedPreferencesSubcategoryNames, sharedPreferencesInstructorNames);
    }//end of setAllFavoriteCategorySubcategoryAndInstructors

    private String getSubCategoryNameFromEvent(Event e) {
        // Only trims; unlike getInstructorFromEvent there is no "Others" fallback, so a blank
        // subcategory stays an empty string.
        return e.getSubcategoryName().trim();
    }

    private String getCategoryNameFromEvent(Event e) {
        return e.getCategoryName().trim();
    }

    private String getInstructorFromEvent(Event e) {
        // Uses the same "Others" fallback as setInstructorCategories, so favorite instructor names
        // line up with the gym's instructor filter titles.
        String instructorTitle = e.getInstructorName().trim();
        if (instructorTitle == null || TextUtils.isEmpty(instructorTitle) || instructorTitle.equals("null")) {
            instructorTitle = "Others";
        }
        return instructorTitle;
    }

    //read next event for gym
    public void readNextEventForGym(Gym gym, Context context) {
        // The next event comes straight from eventsDAO and replaces whatever the gym held.
        gym.setNextEvent(eventsDAO.readNextEventForGym(gym, context));
    }

    //read next favorited event
    public void readNextFavoritedEvent(GymManager gymManager, Context context) {
        gymManager.setNextFavoritedEvent(eventsDAO.readNextFavoritedEvent(gymManager, context));
    }

    //Read past events
    public void readPastEventsForGym(Gym gym) throws Exception {

        // An empty result throws and leaves the gym's past events unchanged; only a non-empty list
        // is stored.
        List<Event> pastEvents = eventsDAO.readPastEventsForGym(gym);
        if (pastEvents.size() <= 0) {
            throw new Exception("Empty events.");
        } else {
            gym.setPastEvents(pastEvents);
        }

    }

    private void setActivityCategories(Gym gym) {
        List<String> categoryTitles = new ArrayList<>();
        HashMap<String, List<Event>> eventsByActivityMap = new HashMap<String, List<Event>>();
        List<Event> eventList = new ArrayList<>();
        // Start times are gathered before the star check, so events of categories starting with
        // "*" still contribute time filters.
        Set<String> startDateStringForTimeFilterSet = new HashSet<>();
        // eventsByActivityMap groups the events by category
        for (Event e : gym.getEvents()) {
            startDateStringForTimeFilterSet.add(e.getStartDateInDb());
            String categoryName = e.getCategoryName().trim();
            // Categories starting with "*" are left out of both the title list and the map.
            if (!categoryName.startsWith("*")) {
                // only the map key falls back to "Others"; the title list keeps the raw name
                String categoryKey = categoryName;
                if (categoryName == null || TextUtils.isEmpty(categoryName) || categoryName.equals("null")) {
                    categoryKey = "Others";
                }
                categoryTitles.add(categoryName);
                if (!eventsByActivityMap.containsKey(categoryKey)) {
                    eventList = new ArrayList<>();
                    eventList.add(e);
                    eventsByActivityMap.put(categoryKey, eventList);
                } else {
                    eventList = eventsByActivityMap.get(categoryKey);
                    eventList.add(e);
                    eventsByActivityMap.put(categoryKey, eventList);
                }
            }
        }

        //Generate and set the time filters list for this gym
        Set<String> timeFiltersSet = new HashSet<String>();
        // Each distinct start string becomes a "start - one hour later" label; the set merges
        // equal labels, such as the same hour on different days.
        for (String startDateStringForTime : startDateStringForTimeFilterSet) {
            String timeFilterCondition = DateTimeUtil.getFormattedStringForTimeFilterStartTime(startDateStringForTime)
                    + " - "
                    + DateTimeUtil.getFormattedStringForTimeFilterAfterOneHour(startDateStringForTime);
            timeFiltersSet.add(timeFilterCondition);
        }
        List<String> timeFiltersList = new ArrayList<String>(timeFiltersSet);
        // Sorted as plain strings, so the order follows whatever text DateTimeUtil produces.
        Collections.sort(timeFiltersList);
        gym.setAllTimeFiltersList(timeFiltersList);

        // Activity title in  /*activityTitlesList*/ (Alphaetica sort)
        Set<String> uniqueCategories = new LinkedHashSet<>(categoryTitles);
        ArrayList<String> activityTitlesList = new ArrayList<>(uniqueCategories);
        Collections.sort(activityTitlesList);
        gym.setEventTitlesByActivityCategory(activityTitlesList);
        gym.setEventsByActivityMap(eventsByActivityMap);
    }


    private void setActivityCategoriesAndSubCategories(Gym gym) {
        ArrayList<String> categoryAndSubcateogryNamesList = new ArrayList<>();
        HashMap<String, List<Event>> eventsByActivityAndSubcategoryMap = new HashMap<String, List<Event>>();
        List<Event> eventList = new ArrayList<>();
        // eventsByActivityAndSubcategoryMap groups the events by subcategory, or by category when there is none
        for (Event e : gym.getEvents()) {
            String title = null;
            String key = null;
            String subcategoryName = e.getSubcategoryName().trim();
            if (subcategoryName != null && !TextUtils.isEmpty(subcategoryName) && !subcategoryName.equals("null")) {
                // Titles pair the untrimmed category name with the subcategory, while the map key
                // is the subcategory alone, so two categories sharing a subcategory name share one
                // map entry.
                title = e.getCategoryName() + "\n" + subcategoryName;
                key = subcategoryName;
            } else {
                // Without a usable subcategory both title and key fall back to the category name.
                title = e.getCategoryName();
                key = e.getCategoryName();
            }
            // The star check applies to the key, so a starred subcategory is dropped even under a
            // plain category, and a starred category with a plain subcategory is kept.
            if (!key.startsWith("*")) {
                // Only the key falls back to "Others"; an event with blank category and
                // subcategory gets key "Others" but an empty title.
                if (key == null || TextUtils.isEmpty(key) || key.equals("null")) {
                    key = "Others";
                }
                categoryAndSubcateogryNamesList.add(title);
                if (!eventsByActivityAndSubcategoryMap.containsKey(key)) {
                    eventList = new ArrayList<>();
                    eventList.add(e);
                    eventsByActivityAndSubcategoryMap.put(key, eventList);
                } else {
                    eventList = eventsByActivityAndSubcategoryMap.get(key);
                    eventList.add(e);
                    eventsByActivityAndSubcategoryMap.put(key, eventList);
                }
            }
        }
        // Category/subcategory titles in  /*categoryAndSubcateogryNamesList*/ (Alphaetica sort)
        Set<String> uniqueTitles = new LinkedHashSet<>(categoryAndSubcateogryNamesList);
        // Duplicates are removed and the titles sorted in case-sensitive String order; entries
        // with a subcategory sort together with their category because they start with it.
        categoryAndSubcateogryNamesList = new ArrayList<>(uniqueTitles);
        Collections.sort(categoryAndSubcateogryNamesList);
        gym.setEventTitlesByActivityCategoryAndSubCategory(categoryAndSubcateogryNamesList);
        gym.setEventsByActivityCategoryAndSubCategoryMap(eventsByActivityAndSubcategoryMap);
    }


    private void setInstructorCategories(Gym gym) {
        List<String> instructorTitleList = new ArrayList<>();
        HashMap<String, List<Event>> eventsByInstructorMap = new HashMap<String, List<Event>>();
        List<Event> eventList = new ArrayList<>();
        // eventsByInstructorMap groups the events by instructor
        for (Event e : gym.getEvents()) {

            // Blank or "null" instructor names map to "Others" in both the title list and the map,
            // as in setResourceCategories.
            String instructorTitle = e.getInstructorName().trim();
            if (instructorTitle == null || TextUtils.isEmpty(instructorTitle) || instructorTitle.equals("null")) {
                instructorTitle = "Others";
            }
            instructorTitleList.add(instructorTitle);
            if (!eventsByInstructorMap.containsKey(instructorTitle)) {
                eventList = new ArrayList<>();
                eventList.add(e);
                eventsByInstructorMap.put(instructorTitle, eventList);
            } else {
                eventList = eventsByInstructorMap.get(instructorTitle);
                eventList.add(e);
                eventsByInstructorMap.put(instructorTitle, eventList);
            }
        }
        // Instructor title in  /*instructorTitlesList*/ (Alphaetica sort)
        Set<String> uniqueInstructor = new LinkedHashSet<>(instructorTitleList);
        // Same dedupe-then-sort step as the other builders, giving one sorted title per instructor
        // key in the map.
        ArrayList<String> instructorTitlesList = new ArrayList<>(uniqueInstructor);
        Collections.sort(instructorTitlesList);
        gym.setEventTitlesByInstructorCategory(instructorTitlesList);
        /*after setting instructor title in instructorTitlesList also on the basis of that another HashMap<String,List<Event>> eventsByInstructorMap is generated and assigned to that list of events*/
        gym.setEventsByInstructorMap(eventsByInstructorMap);
    }

    private void setDateCategories(Gym gym) {
        List<String> dateCategoryList = new ArrayList<>();
        for (Event e : gym.getEvents()) {
            // Date titles keep the first-seen order of gym.getEvents() after deduplication and are
            // not sorted, unlike the other title lists.
            String dateTitle = DateTimeUtil.getCategoryDate(e.getStartDate());
            if (dateTitle == null || TextUtils.isEmpty(dateTitle) || dateTitle.equals("null")) {
                dateTitle = "Others";
            }
            dateCategoryList.add(dateTitle);
        }
        Set<String> uniqueDate = new LinkedHashSet<>(dateCategoryList);
        gym.setEventTitlesByDateCategory(new ArrayList<>(uniqueDate));
    }

    //Check whether the membership table exist or not
    public boolean memberShipTableExist(SQLiteDatabase db) {
        return membershipCardSqlDAO.isMembershipTableExist(db);
    }

    //Read membership cards for gym
    public void readMembershipCardsForGym(Gym gym, SQLiteDatabase db) {

        gym.setMembershipCards(membershipCardSqlDAO.readMembershipCardForGym(gym, db));
    }

    //Read all gyms preference
    public List<Gym> updateAllGyms(Context context) {
        // Gyms come from preferences only; no database is read here.
        return Preferences.getAllgymLocationsFromPreference(context);
    }

    public void readTrialPassForGym(Gym gym, SQLiteDatabase db) throws Exception {

        List<FreeTrialPass> freeTrialPassList = new ArrayList<>();
        // The list created above is replaced by the DAO result.
        freeTrialPassList = freeTrialPassSqlDAO.readFreeTrailPassForGym(gym, db);
        // Throws when the gym or the DAO result is null; an empty list is accepted and stored.
        if (gym != null && freeTrialPassList != null) {
            gym.setFreeTrialPasses(freeTrialPassList);
        } else {
            throw new Exception("Empty Free trial pass array.");
        }

    }

    // Notification from preference
    public ArrayList<NotificationData> readAllAdminNotification(String gymId) {
        // Reads the JSON stored in preferences for gymId; a missing "notifications" key yields an
        // empty list.
        ArrayList<NotificationData> notificationDatas = new ArrayList<NotificationData>();
        try {
            // A JSONException anywhere, including partway through the array, ends parsing and
            // returns the notifications read so far, unsorted.
            JSONObject json_data = new JSONObject(Preferences.getNotificationDataFromPreference(myContext, gymId));
            if (json_data.has("notifications")) {
                JSONArray jsonArray = json_data.getJSONArray("notifications");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_object = jsonArray.getJSONObject(i);
                    NotificationData notificationData = new NotificationData();
                    // Each field is optional; a missing one is simply left unset on that
                    // notification.
                    if (json_object.has("notification_id"))
                        notificationData.setNotificationId(json_object.getInt("notification_id"));
                    if (json_object.has("chain_id"))
                        notificationData.setChainId(json_object.getString("chain_id"));
                    if (json_object.has("message"))
                        notificationData.setMessage(json_object.getString("message"));
                    if (json_object.has("send_date"))
                        notificationData.setSend_date(json_object.getString("send_date"));
                    if (json_object.has("gym_id"))
                        notificationData.setGym_id(json_object.getString("gym_id"));
                    notificationDatas.add(notificationData);
                }
                if (notificationDatas.size() > 1) {
                    // Sorts by send_date strings in descending order, so newest first only as far
                    // as the stored date text sorts lexically.
                    Collections.sort(notificationDatas, new Comparator<NotificationData>() {
                        @Override
                        public int compare(NotificationData lhs, NotificationData rhs) {
                            return rhs.getSend_date().compareTo(lhs.getSend_date());
                        }
                    });
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notificationDatas;
    }


    //Read number of membership cards for Gym
    public int countOfMembershipCards(Gym gym, SQLiteDatabase db) {

        return membershipCardSqlDAO.countOfMembershipCards(gym, db);
    }

    //Insert Membership card details
    public void insertMembershipCardDetails(Gym gym, SQLiteDatabase db, String serverid, byte[] bytes, String code) {

        membershipCardSqlDAO.insertMembershipCards(gym, db, serverid, code);
    }

    //Insert free pass details in db
    public void insertFreePassDetails(FreeTrialPass freeTrialPass, SQLiteDatabase db) {

        freeTrialPassSqlDAO.insertFreePassData(freeTrialPass, db);


    }


    //Delete membership card from Gym
    public void deleteMembershipCard(Gym gym, SQLiteDatabase db, String barcode) {

        membershipCardSqlDAO.deleteMembershipCard(gym, db, barcode);
    }

    // Check Name Column.
    public boolean isNameColumnExistInMemberShipTable(SQLiteDatabase db) {

        return membershipCardSqlDAO.isNameColumnExist(db);
    }

    // Add Name column.
    public void createNameColumn(SQLiteDatabase db) {

        membershipCardSqlDAO.addNameColumn(db);
    }

    //Insert chain feature details in the preference
    public void insertChainFeatureDetails(JSONObject jsonObject, Context context) {

        try {
            if (jsonObject.has("chain_features")) {
                // Builds a fresh map from only the chain_features object; input without that key
                // saves nothing.
                JSONObject jobj = jsonObject.getJSONObject("chain_features");

                HashMap<String, String> chainFeaturesList = new HashMap<String, String>();
                Iterator<String> keys = jobj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    chainFeaturesList.put(key, jobj.getString(key));
                }
                // Saved only after every key was read, so a JSONException partway through saves
                // nothing.
                Preferences.saveChainFeaturesToPreference(chainFeaturesList, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //Insert home tile details in the preference
    public void insertHomeTileDetails(Context context, String key, String value) {
        Preferences.saveHomeTilesToPreference(context, key, value);
    }


    //Merge location feature details into the chain features in the preference
    public void insertLocationFeatureDetails(JSONObject jsonObject, Context context) {

        try {

            // Location features are merged into the saved chain features; a key present in both
            // takes the location value. Saved {a:1} plus location {a:0, b:1} gives {a:0, b:1}.
            HashMap<String, String> chainFeaturesList = Preferences.getChainFeaturesFromPreference(context);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                chainFeaturesList.put(key, jsonObject.getString(key));
            }
            // Nothing is saved if reading any location key throws.
            Preferences.saveChainFeaturesToPreference(chainFeaturesList, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void readPromotionsForGymFromPreference(Gym gym, String gymId) {
        // The list from promotionsDAO replaces the gym's promotions, even when it is empty.
        List<Promotion> promotionList = promotionsDAO.readPromotionForGymFromPreference(gym, gymId);
        gym.setPromotions(promotionList);
    }

    public Event createEventFromJson(JSONObject jsonEvent) {
        return eventsDAO.createEventFromJsonObject(jsonEvent);
    }

    public Gym createGymFromJson(JSONObject jsonGym) {
        return gymsDAO.createGymFromJsonObject(jsonGym);
    }

}//end of MasterDAO
