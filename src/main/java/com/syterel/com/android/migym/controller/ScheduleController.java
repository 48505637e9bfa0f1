/*
 * Holds the schedule screen's shared state and maps the gym configuration onto schedule tabs and
 * event groupings. getScheduleCategorizationMap turns configuration strings into pairs of an
 * organization code and a tab type. Those codes then pick, through getMainCategoryNameList,
 * getEventListForMainCategory, getSubCategoryNameList and getEventListForSubCategory, which events
 * go in each tab and group. All mutable state lives in static fields, so every instance reads and
 * writes the same selected date, open tab, saved scroll states and categorization. The static
 * helpers at the end decide waitlist availability, button style and how event titles and tab types
 * are displayed.
 */
package com.syterel.com.android.migym.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.Event;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ScheduleController {

    /**
     * Starting value of SCHEDULE_CATEGORIZATION; no switch or map in this class uses it as a key.
     */
    private static final int SCHEDULE_DEFAULT_CATEGORIZATION = 110;

    /**
     * Organization codes: these are the keys of the map from getScheduleCategorizationMap and the
     * cases that getMainCategoryNameList switches on.
     */
    private static final int SCHEDULE_BY_CATEGORIES_ORGANIZATION = 111;
    private static final int SCHEDULE_BY_RESOURCES_ORGANIZATION = 114;
    private static final int SCHEDULE_BY_INSTRUCTORS_ORGANIZATION = 112;
    private static final int SCHEDULE_BY_DATE_CATEGORIZATION = 113;
    private static final int SCHEDULE_BY_ACTIVITY_CATEGORY_AND_SUBCATEGORY_CATEGORIZATION = 115;
    /**
     * Each tab-type int is paired with the configuration string that selects it in
     * getScheduleCategorizationMap; the ints are the values of that map and the cases of the
     * event-grouping switches below.
     */
    private static final int SCHEDULE_TYPE_ACTIVITIES_TAB = 3;
    public static final String ACTIVITIES_TAB = "activities_tab";
    private static final int SCHEDULE_TYPE_CATEGORY_BY_DATE = 1;
    public static final String EACH_CATEGORY_BY_DATE = "each_category_by_date";
    private static final int SCHEDULE_TYPE_CATEGORY_SUBCATEGORY_BY_RESOURCE = 4;
    public static final String EACH_CATEGORY_SUBCATEGORY_BY_RESOURCE = "each_category_subcategory_by_resource";
    private static final int SCHEDULE_TYPE_CATEGORY_AND_SUBCATEGORY_BY_DATE = 2;
    public static final String EACH_CATEGORY_SUBCATEGORY_BY_DATE = "each_category_subcategory_by_date";
    private static final int SCHEDULE_TYPE_INSTRUCTORS_TAB = 15;
    public static final String INSTRUCTORS_TAB = "instructors_tab";
    private static final int SCHEDULE_TYPE_INSTRUCTOR_BY_DATE = 14;
    public static final String EACH_INSTRUCTOR_BY_DATE = "each_instructor_by_date";
    private static final int SCHEDULE_TYPE_INSTRUCTOR_BY_CATEGORY = 16;
    public static final String EACH_INSTRUCTOR_BY_CATEGORY = "each_instructor_by_category";

    private static final int SCHEDULE_TYPE_RESOURCES_TAB = 18;
    public static final String RESOURCES_TAB = "resources_tab";
    private static final int SCHEDULE_TYPE_RESOURCE_BY_DATE = 17;
    public static final String EACH_RESOURCE_BY_DATE = "each_resource_by_date";
    private static final int SCHEDULE_TYPE_RESOURCE_BY_CATEGORY = 19;
    public static final String EACH_RESOURCE_BY_CATEGORY = "each_resource_by_category";
    private static final int SCHEDULE_TYPE_DATE = 7;
    private static final int SCHEDULE_TYPE_DEFAULT = 0;

    private static HashMap<Integer,Integer> SCHEDULES_LISTVIEW_LASTVIEWED_POSITION_MAP = new HashMap<>();
    private static HashMap<Integer, Integer> SCHEDULE_LISTVIEW_TOPOFFSET_MAP = new HashMap<>();
    /**
     * Saved expandable-list states, keyed by the caller's location string; together with the
     * recycler map it is emptied by resetSchedulesRecyclerviewScrollingState.
     */
    private static HashMap<String, Parcelable> EXPANDABLE_LISTVIEW_STATE_MAP = new HashMap<>();
    /**
     * Index of the schedule tab the user has open. Because the field is static, the value outlives
     * any single controller instance.
     */
    private static int SCHEDULES_LIST_CURRENTLY_OPENED_TAB = 0;
    /**
     * Saved RecyclerView states, keyed by the caller's date string alone, so the open tab does not
     * separate them.
     */
    private static HashMap<String, Parcelable> SCHEDULE_RECYCLERVIEW_LASTVIEWED_STATE_MAP = new HashMap<String, Parcelable>();
    /**
     * Written only by setScheduleCategorizationType.
     */
    private static int SCHEDULE_TAB_TYPE = SCHEDULE_TYPE_DEFAULT;
    private static int SCHEDULE_CATEGORIZATION = SCHEDULE_DEFAULT_CATEGORIZATION;
    /**
     * Zero is the "not set" sentinel; getCurrentlySelectedScheduleDate replaces it with the
     * current time.
     */
    private static long CURRENT_SCHEDULE_DATE = 0;

    /**
     * Title prefixes that mark changed events; the canceled marker also begins with the updated
     * marker, which is why isEventUpdated has to exclude it.
     */
    public static final String EVENT_UPDATED_TEXT = "*";
    public static final String EVENT_CANCELED_TEXT = "*Canceled-";

    /**
     * Passing 0 clears the selection, and the next getter call then falls back to the current
     * time.
     */
    public static void setCurrentlySelectedScheduleDate(long scheduleDate) {
        CURRENT_SCHEDULE_DATE = scheduleDate;
    }
    public static long getCurrentlySelectedScheduleDate() {

        // Lazy default: the first read with no date set fixes the date to "now" in epoch
        // milliseconds. Later reads keep returning that moment until the setter changes it.
        if(CURRENT_SCHEDULE_DATE == 0) {
            CURRENT_SCHEDULE_DATE = new Date().getTime();
        }
        return CURRENT_SCHEDULE_DATE;
    }
    /**
     * Overwrites any earlier state for the same key, so only the most recent scroll position per
     * date survives.
     */
    public void setSchedulesRecyclerviewScrollState(String dateKey, Parcelable recyclerViewStateOnScrolled) {
        int tabPosition = SCHEDULES_LIST_CURRENTLY_OPENED_TAB;
        SCHEDULE_RECYCLERVIEW_LASTVIEWED_STATE_MAP.put(dateKey, recyclerViewStateOnScrolled);
    }

    /**
     * Returns the stored state for the key, or null when none was saved or after a reset.
     */
    public Parcelable getSchedulesRecyclerviewScrollState(String dateKey) {
        int tabPosition = SCHEDULES_LIST_CURRENTLY_OPENED_TAB;
        if (SCHEDULE_RECYCLERVIEW_LASTVIEWED_STATE_MAP.get(dateKey) != null) {
            return SCHEDULE_RECYCLERVIEW_LASTVIEWED_STATE_MAP.get(dateKey);
        } else {
            return null;
        }
    }

    /**
     * Clears all saved scroll states of the schedule lists (recycler views and expandable list views).
     * */
    public static void resetSchedulesRecyclerviewScrollingState(){
        // Fresh map instances replace the old ones, so every key for every date and location is
        // dropped at once.
        SCHEDULE_RECYCLERVIEW_LASTVIEWED_STATE_MAP = new HashMap<String, Parcelable>();
        EXPANDABLE_LISTVIEW_STATE_MAP = new HashMap<String, Parcelable>();
    }

    /**
     * Stores the expandable list's saved state under the given key, replacing an earlier one. The
     * map is shared by all instances.
     */
    public void setExpandableListViewScrollState(String titledDateLocation, Parcelable expandableListViewSaveStateonScrolled) {
        int tabPosition = SCHEDULES_LIST_CURRENTLY_OPENED_TAB;

        EXPANDABLE_LISTVIEW_STATE_MAP.put(titledDateLocation, expandableListViewSaveStateonScrolled);
    }

    /**
     * Returns null when nothing was saved for the key.
     */
    public Parcelable getExpandableListViewScrollState(String titledDateLocation) {
        int tabPosition = SCHEDULES_LIST_CURRENTLY_OPENED_TAB;
        if (EXPANDABLE_LISTVIEW_STATE_MAP.get(titledDateLocation) != null) {
            return EXPANDABLE_LISTVIEW_STATE_MAP.get(titledDateLocation);
        } else {
            return null;
        }
    }


    /**
     * The index is stored statically, so a new controller instance reads it back through
     * getCurrentlyOpenedScheduledTab.
     */
    public void setCurrentlyOpenedScheduledTab(int index) {
        SCHEDULES_LIST_CURRENTLY_OPENED_TAB = index;
    }

    public int getCurrentlyOpenedScheduledTab() {
        return SCHEDULES_LIST_CURRENTLY_OPENED_TAB;
    }

    /**
     * Picks the top-level tab names for an organization code, delegating each list to GymManager.
     */
    public List<String> getMainCategoryNameList(GymManager mGymManager, Gym gym, int categorization) {
        switch (categorization) {
            case SCHEDULE_BY_CATEGORIES_ORGANIZATION:
                return mGymManager.getEventCategoriesByActivity(gym);

            case SCHEDULE_BY_INSTRUCTORS_ORGANIZATION:
                return mGymManager.getEventCategoriesByInstructor(gym);

            case SCHEDULE_BY_RESOURCES_ORGANIZATION:
                return mGymManager.getEventCategoriesByResource(gym);

            // The date organization has no named categories. Callers get null and have to handle
            // it; setupTabsForViewpager, for example, skips tab setup on null.
            case SCHEDULE_BY_DATE_CATEGORIZATION:
                return null;

            case SCHEDULE_BY_ACTIVITY_CATEGORY_AND_SUBCATEGORY_CATEGORIZATION:
                return mGymManager.getEventCategoriesAndSubCategoriesByActivity(gym);

            // Unknown codes, including the default categorization 110, fall back to the
            // activity-based category list.
            default:
                return mGymManager.getEventCategoriesByActivity(gym);
        }
    }

    /**
     * Appends one name per event to the caller's list and returns that same list. Duplicates and
     * event order are kept, so an empty event list leaves the list unchanged. The tab type decides
     * which event field is read: category, resource, instructor or subcategory.
     */
    public ArrayList<String> getSubCategoryNameList(ArrayList<Event> eventList, ArrayList<String> subCategoryList, int scheduleTabType) {
        switch (scheduleTabType) {
            case SCHEDULE_TYPE_ACTIVITIES_TAB:
                for (Event event : eventList) {
                    subCategoryList.add(event.getCategoryName());
                }
                break;
            case SCHEDULE_TYPE_CATEGORY_SUBCATEGORY_BY_RESOURCE:
                for (Event event : eventList) {
                    subCategoryList.add(event.getResourceName());
                }
                break;
            case SCHEDULE_TYPE_INSTRUCTORS_TAB:
                for (Event event : eventList) {
                    subCategoryList.add(event.getInstructorName());
                }
                break;
            case SCHEDULE_TYPE_INSTRUCTOR_BY_CATEGORY:
                for (Event event : eventList) {
                    subCategoryList.add(event.getCategoryName());
                }
                break;
            case SCHEDULE_TYPE_RESOURCES_TAB:
                for (Event event : eventList) {
                    subCategoryList.add(event.getResourceName());
                }
                break;
            case SCHEDULE_TYPE_RESOURCE_BY_CATEGORY:
                for (Event event : eventList) {
                    subCategoryList.add(event.getCategoryName());
                }
                break;
            // Every tab type without its own case, the date-based ones included, reads subcategory
            // names.
            default:
                for (Event event : eventList) {
                    subCategoryList.add(event.getSubcategoryName());
                }
                break;
        }
        return subCategoryList;
    }

    /**
     * Appends a tab's events to the caller's list and returns it. For the three single-tab types
     * (3, 15 and 18), the events passed in are copied whole. For every other type,
     * parentCategoryName is looked up in one of the gym's event maps: activity,
     * activity-with-subcategory, instructor or resource.
     */
    public ArrayList<Event> getEventListForMainCategory(List<Event> listEvents, String parentCategoryName, ArrayList<Event> eventList, Gym gym, int scheduleTabType) {

        switch (scheduleTabType) {
            case SCHEDULE_TYPE_DEFAULT:
                eventList.addAll(this.getEventsWithActivityName(gym,parentCategoryName));
                break;
            case SCHEDULE_TYPE_CATEGORY_BY_DATE:
                eventList.addAll(this.getEventsWithActivityName(gym,parentCategoryName));
                break;
            // The activities, instructors and resources tabs show the whole schedule in one tab,
            // so no lookup by name is done.
            case SCHEDULE_TYPE_ACTIVITIES_TAB:
                eventList.addAll(listEvents);
                break;
            // Only this type reads the map keyed by combined category and subcategory names.
            case SCHEDULE_TYPE_CATEGORY_AND_SUBCATEGORY_BY_DATE:
                eventList.addAll(this.getEventsWithActivityCategoryAndSubcategoryName(gym, parentCategoryName));
                break;
            case SCHEDULE_TYPE_CATEGORY_SUBCATEGORY_BY_RESOURCE:
                eventList.addAll(this.getEventsWithActivityName(gym, parentCategoryName));
                break;

            case SCHEDULE_TYPE_INSTRUCTORS_TAB:
                eventList.addAll(listEvents);
                break;
            case SCHEDULE_TYPE_INSTRUCTOR_BY_CATEGORY:
                eventList.addAll(this.getEventsWithInstructorName(gym,parentCategoryName));
                break;
            case SCHEDULE_TYPE_INSTRUCTOR_BY_DATE:
                eventList.addAll(this.getEventsWithInstructorName(gym,parentCategoryName));
                break;
            case SCHEDULE_TYPE_RESOURCES_TAB:
                eventList.addAll(listEvents);
                break;
            case SCHEDULE_TYPE_RESOURCE_BY_CATEGORY:
                eventList.addAll(this.getEventsWithResourceName(gym,parentCategoryName));
                break;
            case SCHEDULE_TYPE_RESOURCE_BY_DATE:
                eventList.addAll(this.getEventsWithResourceName(gym,parentCategoryName));
                break;
            // Unmatched tab types, the date type 7 included, are looked up by activity name.
            default:
                eventList.addAll(this.getEventsWithActivityName(gym,parentCategoryName));
                break;
        }

        return eventList;
    }

    /**
     * This method returns the events mapped to activity name.
     */
    private List<Event> getEventsWithActivityName(Gym gym, String name){
        // A missing name yields a new empty list, so callers can addAll without a null check. A
        // present entry is the map's own list.
        return (gym.getEventsByActivityMap().get(name) != null) ? gym.getEventsByActivityMap().get(name) : new ArrayList<>();

    }

    /**
     * This method returns the events mapped to activity category name and subcategory name.
     */
    private List<Event> getEventsWithActivityCategoryAndSubcategoryName(Gym gym, String name){
        return (gym.getEventsByActivityCategoryAndSubCategoryMap().get(name) != null) ? gym.getEventsByActivityCategoryAndSubCategoryMap().get(name)
                : new ArrayList<>();
    }
    /**
     * Looks up events in the gym's instructor map; an unknown name gives an empty list instead of
     * null.
     */
    private List<Event> getEventsWithInstructorName(Gym gym, String name){
        return (gym.getEventsByInstructorMap().get(name) != null) ? gym.getEventsByInstructorMap().get(name) : new ArrayList<>();
    }
    /**
     * Looks up events in the gym's resource map; an unknown name gives an empty list instead of
     * null.
     */
    private List<Event> getEventsWithResourceName(Gym gym, String name){
        return (gym.getEventsByResourceMap().get(name) != null) ? gym.getEventsByResourceMap().get(name)
                : new ArrayList<>();
    }

    /**
     * Filters listEvents into the caller's list, comparing names case-insensitively. The tab type
     * decides which two event fields are matched against parentCategoryName and subCategoryName.
     * The single-tab types match one field only.
     */
    public ArrayList<Event> getEventListForSubCategory(List<Event> listEvents, String parentCategoryName, String subCategoryName, ArrayList<Event> event, int scheduleTabType) {

        // A null name, or the placeholders "Others" and "null" in any case, become "" so they
        // match events whose field is empty. Example: parent "Others" selects events with an empty
        // category name.
        if (parentCategoryName == null || parentCategoryName.equalsIgnoreCase("Others") || parentCategoryName.equalsIgnoreCase("null")) {
            parentCategoryName = "";
        }

        if (subCategoryName == null || subCategoryName.equalsIgnoreCase("Others") || subCategoryName.equalsIgnoreCase("null")) {
            subCategoryName = "";
        }

        // Each matching event is added in listEvents order. An event whose subcategory is empty
        // gets it set to "Other". This change is made on the shared Event object itself, so every
        // other holder of that event sees it as well.
        for (Event tempEvent : listEvents) {
            switch (scheduleTabType) {
                case SCHEDULE_TYPE_DEFAULT:
                    if (tempEvent.getSubcategoryName().equalsIgnoreCase(subCategoryName) && tempEvent.getCategoryName().equalsIgnoreCase(parentCategoryName)) {
                        // This check runs after the match test, so an empty subcategory can still
                        // match a "" filter before it is renamed.
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;
                case SCHEDULE_TYPE_CATEGORY_BY_DATE:
                    if (tempEvent.getSubcategoryName().equalsIgnoreCase(subCategoryName) && tempEvent.getCategoryName().equalsIgnoreCase(parentCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;
                case SCHEDULE_TYPE_ACTIVITIES_TAB:
                    // In the activities tab, subCategoryName holds a category name, so
                    // parentCategoryName is ignored.
                    if (tempEvent.getCategoryName().equalsIgnoreCase(subCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;

                case SCHEDULE_TYPE_CATEGORY_AND_SUBCATEGORY_BY_DATE:
                    if (tempEvent.getSubcategoryName().equalsIgnoreCase(subCategoryName) && tempEvent.getCategoryName().equalsIgnoreCase(parentCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;

                case SCHEDULE_TYPE_CATEGORY_SUBCATEGORY_BY_RESOURCE:
                    // Groups events by resource inside a category: the parent is matched to the
                    // category and the sub-name to the resource.
                    if (tempEvent.getResourceName().equalsIgnoreCase(subCategoryName) && tempEvent.getCategoryName().equalsIgnoreCase(parentCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;

                case SCHEDULE_TYPE_INSTRUCTORS_TAB:
                    if (tempEvent.getInstructorName().equalsIgnoreCase(subCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;

                case SCHEDULE_TYPE_INSTRUCTOR_BY_DATE:
                    if (tempEvent.getSubcategoryName().equalsIgnoreCase(subCategoryName) && tempEvent.getCategoryName().equalsIgnoreCase(parentCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;

                case SCHEDULE_TYPE_INSTRUCTOR_BY_CATEGORY:
                    // The roles are swapped here: parentCategoryName is the instructor and
                    // subCategoryName is the category. This mirrors the names produced by
                    // getSubCategoryNameList for type 16.
                    if (tempEvent.getCategoryName().equalsIgnoreCase(subCategoryName) && tempEvent.getInstructorName().equalsIgnoreCase(parentCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;

                case SCHEDULE_TYPE_RESOURCES_TAB:
                    if (tempEvent.getResourceName().equalsIgnoreCase(subCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;

                case SCHEDULE_TYPE_RESOURCE_BY_DATE:
                    if (tempEvent.getSubcategoryName().equalsIgnoreCase(subCategoryName) && tempEvent.getCategoryName().equalsIgnoreCase(parentCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;

                case SCHEDULE_TYPE_RESOURCE_BY_CATEGORY:
                    if (tempEvent.getCategoryName().equalsIgnoreCase(subCategoryName) && tempEvent.getResourceName().equalsIgnoreCase(parentCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;
                // The date and default types, and any unknown type, match on subcategory plus
                // category.
                default:
                    if (tempEvent.getSubcategoryName().equalsIgnoreCase(subCategoryName) && tempEvent.getCategoryName().equalsIgnoreCase(parentCategoryName)) {
                        if(TextUtils.isEmpty(tempEvent.getSubcategoryName())) {
                            tempEvent.setSubcategoryName("Other");
                        }
                        event.add(tempEvent);
                    }
                    break;
            }
        }

        return event;
    }

    /**
     * Both values are stored statically and shared by all instances.
     */
    public void setScheduleCategorizationType(int scheduleByTypeCategorization, int scheduleTabType) {
        SCHEDULE_CATEGORIZATION = scheduleByTypeCategorization;
        SCHEDULE_TAB_TYPE = scheduleTabType;
    }

    /**
     * Builds the ordered tab list from the configuration. Keys are organization codes and values
     * are tab types, and insertion order (date, then activities, instructors, resources) sets the
     * tab order. Example: date tab off, activities "activities_tab", instructors
     * "each_instructor_by_date", resources unrecognised gives {111→3, 112→14}.
     */
    public LinkedHashMap<Integer, Integer> getScheduleCategorizationMap(GymConfig gymConfig) {
        LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();

        int scheduleByCategorization = SCHEDULE_CATEGORIZATION;
        int scheduleTabType = SCHEDULE_TAB_TYPE;

        // When the date tab is enabled it goes in first, so it becomes the first tab.
        if (gymConfig.isScheduleTabByDateTabEnabled()) {
            map.put(SCHEDULE_BY_DATE_CATEGORIZATION, SCHEDULE_TYPE_DATE);
        }

        // The string comparisons ignore case. A value matching none of the strings adds no entry
        // for that group, and each group adds at most one entry.
        if (gymConfig.getScheduleActivitiesCategorization().equalsIgnoreCase(ACTIVITIES_TAB)) {
            map.put(SCHEDULE_BY_CATEGORIES_ORGANIZATION, SCHEDULE_TYPE_ACTIVITIES_TAB);
        } else if(gymConfig.getScheduleActivitiesCategorization().equalsIgnoreCase(EACH_CATEGORY_BY_DATE)) {
            map.put(SCHEDULE_BY_CATEGORIES_ORGANIZATION, SCHEDULE_TYPE_CATEGORY_BY_DATE);
        } else if(gymConfig.getScheduleActivitiesCategorization().equalsIgnoreCase(EACH_CATEGORY_SUBCATEGORY_BY_DATE)) {
            // This option alone uses key 115, so its category names come from the
            // category-and-subcategory list in getMainCategoryNameList.
            map.put(SCHEDULE_BY_ACTIVITY_CATEGORY_AND_SUBCATEGORY_CATEGORIZATION, SCHEDULE_TYPE_CATEGORY_AND_SUBCATEGORY_BY_DATE);
        }else if(gymConfig.getScheduleActivitiesCategorization().equalsIgnoreCase(EACH_CATEGORY_SUBCATEGORY_BY_RESOURCE)) {
            map.put(SCHEDULE_BY_CATEGORIES_ORGANIZATION, SCHEDULE_TYPE_CATEGORY_SUBCATEGORY_BY_RESOURCE);
        }

        // Instructor options all share key 112; only the tab type differs.
        if (gymConfig.getScheduleInstructorsCategorization().equalsIgnoreCase(INSTRUCTORS_TAB)) {
            map.put(SCHEDULE_BY_INSTRUCTORS_ORGANIZATION, SCHEDULE_TYPE_INSTRUCTORS_TAB);
        } else if(gymConfig.getScheduleInstructorsCategorization().equalsIgnoreCase(EACH_INSTRUCTOR_BY_DATE)) {
            map.put(SCHEDULE_BY_INSTRUCTORS_ORGANIZATION, SCHEDULE_TYPE_INSTRUCTOR_BY_DATE);
        } else if(gymConfig.getScheduleInstructorsCategorization().equalsIgnoreCase(EACH_INSTRUCTOR_BY_CATEGORY)) {
            map.put(SCHEDULE_BY_INSTRUCTORS_ORGANIZATION, SCHEDULE_TYPE_INSTRUCTOR_BY_CATEGORY);
        }

        // Resource options all share key 114; only the tab type differs.
        if (gymConfig.getScheduleResourcesCategorization().equalsIgnoreCase(RESOURCES_TAB)) {
            map.put(SCHEDULE_BY_RESOURCES_ORGANIZATION, SCHEDULE_TYPE_RESOURCES_TAB);
        } else if(gymConfig.getScheduleResourcesCategorization().equalsIgnoreCase(EACH_RESOURCE_BY_DATE)) {
            map.put(SCHEDULE_BY_RESOURCES_ORGANIZATION, SCHEDULE_TYPE_RESOURCE_BY_DATE);
        } else if(gymConfig.getScheduleResourcesCategorization().equalsIgnoreCase(EACH_RESOURCE_BY_CATEGORY)) {
            map.put(SCHEDULE_BY_RESOURCES_ORGANIZATION, SCHEDULE_TYPE_RESOURCE_BY_CATEGORY);
        }

        // When nothing is configured, the date tab is added so the map is never empty.
        if(map.size()==0){
            map.put(SCHEDULE_BY_DATE_CATEGORIZATION, SCHEDULE_TYPE_DATE);
        }

        return map;
    }

    /**
     * Only the three single-tab types have a title string resource; every other type gets an empty
     * title.
     */
    public String getScheduleTitle(int schedulePageCategory, Context context) {
        switch(schedulePageCategory){
            case SCHEDULE_TYPE_ACTIVITIES_TAB:
                return context.getResources().getString(R.string.schedule_by_activity);

            case SCHEDULE_TYPE_INSTRUCTORS_TAB:
                return context.getResources().getString(R.string.schedule_by_instructor);

            case SCHEDULE_TYPE_RESOURCES_TAB:
                return context.getResources().getString(R.string.schedule_by_resource);
            default:
                return "";
        }
    }

    /**
     * Builds one custom tab view per name. The pager's adapter has to expose at least as many
     * pages as there are names, because getTabAt(i) is dereferenced for each index. A null or
     * empty list leaves the tabs linked to the pager but unstyled.
     */
    public void setupTabsForViewpager(ArrayList<String> mainCategoryNameList, TabLayout mViewPagerTabs, ViewPager mViewPager, Activity activity, GymConfig gymConfig) {
        // The tabs are linked to the pager first, so the TabLayout creates the tabs that getTabAt
        // reads below.
        mViewPagerTabs.setupWithViewPager(mViewPager);

        if (mainCategoryNameList != null && mainCategoryNameList.size() > 0) {
            boolean setTabLayoutDynamicWidthMargin = false;
            // More than three tabs switch the layout to scrolling and add side margins to each
            // tab; with three or fewer, the default mode is kept.
            if (mainCategoryNameList.size() > 3) {
                mViewPagerTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                setTabLayoutDynamicWidthMargin=true;
            }

            for (int i = 0; i < mainCategoryNameList.size(); i++) {
                // A fresh tab layout is inflated for each tab, and only its TextView is kept as
                // the tab's custom view.
                TextView tabTextView = (TextView) activity.getLayoutInflater().inflate(R.layout.customtab, null).findViewById(R.id.custom_tabtextView);

                // Long tab names are split over two lines, preferably at a space
                String tabName = mainCategoryNameList.get(i);
                // Names over 20 characters without a line break are split in two. The split point
                // is the first space (char 32) at or after the midpoint (length / 2); when none lies
                // there but one exists earlier, it moves to the last space. Otherwise it stays at the
                // midpoint. Example: a
                // 24-character name with no spaces splits at index 12. The space itself begins the
                // second line.
                if(tabName.length()>20 && !tabName.contains("\n")){
                    // Example: a 30-character name starts with index 15. If the nearest space at
                    // or after 15 is at 18, the split gives 18 characters and then a newline and
                    // 12 more.
                    int spaceIndex = tabName.length()/2;
                    if(tabName.indexOf(32,spaceIndex) != -1){
                        spaceIndex = tabName.indexOf(32,spaceIndex);
                    } else if(tabName.contains(" ")){
                        spaceIndex = tabName.lastIndexOf(32);
                    }
                    // substring(spaceIndex) keeps the space, so the second line starts with it.
                    tabName = tabName.substring(0,spaceIndex)+"\n"+tabName.substring(spaceIndex);
                }


                tabTextView.setText(tabName);
                tabTextView.setTextColor(Utilities.getTitleTextColor());

                // Replaces the tab's standard view with the styled TextView.
                mViewPagerTabs.getTabAt(i).setCustomView(tabTextView);

                if(setTabLayoutDynamicWidthMargin) {
                    // Child 0 of the TabLayout is the strip that holds the per-tab views, so child
                    // i is tab i's container.
                    View tabLayoutItemView = ((ViewGroup) mViewPagerTabs.getChildAt(0)).getChildAt(i);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tabLayoutItemView.getLayoutParams();
                    // setMargins takes pixels, so this spacing does not scale with screen density.
                    marginLayoutParams.setMargins(25, 0, 25, 0);
                    tabLayoutItemView.requestLayout();
                }
            }

            // Marks the first tab's view as selected so that it shows the selected style from the
            // start.
            mViewPagerTabs.getTabAt(0).getCustomView().setSelected(true);

                // With a single tab, the indicator gets the brand color, the same color as the
                // background set just below, so the indicator does not show.
                if (mainCategoryNameList.size() == 1) {
                    mViewPagerTabs.setSelectedTabIndicatorColor(gymConfig.getBrandColor());
                } else {
                    mViewPagerTabs.setSelectedTabIndicatorColor(Utilities.getBackgroundColor());
                }
                mViewPagerTabs.setBackgroundColor(gymConfig.getBrandColor());
        }
    }


    /**
     * A waitlist counts as open only when all of these hold: memberState is 0, the waitlist is
     * enabled, the state string is "WAITLIST_AVAILABLE" or "WAITLISTED" (any case), and the
     * current time falls inside the window. waitListAvailableState must not be null. Every path
     * that does not return true returns the initial false.
     */
    public static boolean isEventWaitListAvailable(int memberState, long openWaitlistDate, long closeWaitlistDate, boolean waitlistEnabled, String waitListAvailableState) {

        boolean isWaitListAvailable = false;
        long currentTimeMillis = System.currentTimeMillis();

        // Both state strings count, so a member who is already waitlisted is treated like one for
        // whom a spot is open.
        if (memberState == 0 && waitlistEnabled == true && (waitListAvailableState.equalsIgnoreCase("WAITLIST_AVAILABLE") || waitListAvailableState.equalsIgnoreCase("WAITLISTED"))) {
            // A bound of 0 means that side is unbounded, and both comparisons are strict. Example:
            // open 1000, close 5000, now 5000 gives false; open 1000, close 0, now 2000 gives
            // true. When both bounds are 0 the result is false.
            if (openWaitlistDate != 0 && closeWaitlistDate != 0) {

                if (openWaitlistDate < currentTimeMillis && currentTimeMillis < closeWaitlistDate) {
                    return true;
                }

            }else if(openWaitlistDate != 0){

                // Only the opening time is set, so the window has no end.
                if(openWaitlistDate<currentTimeMillis){
                    return true;
                }

            }else if(closeWaitlistDate != 0){

                // Only the closing time is set, so the window has no start.
                if(currentTimeMillis<closeWaitlistDate){
                    return true;
                }
            }

        }
        return isWaitListAvailable;
    }

    /**
     * Slots are shown only when booking is enabled and a build constant does not equal one fixed
     * name. In addition, either the button style is "bookit_with_slots" (any case) or the
     * show-slots flag is on.
     */
    public static boolean ShouldDisplaySlots(GymConfig gymConfig) {
        return gymConfig.isLocationFeatureBookingEnabled() &&
                !GymConstants.EZFacility.equalsIgnoreCase("MyVolo") &&
                (gymConfig.getClassButtonStyle().equalsIgnoreCase("bookit_with_slots") || gymConfig.isLocationFeatureShowClassSlots());
    }

    /**
     * Maps configuration to a button-style code: 1 for "bookit_with_slots", 2 for
     * "bookit_without_slots", and 0 for a null config, disabled booking, "calendar_icons" or any
     * other value.
     */
    public static int getButtonStyleFromConfig(GymConfig gymConfig) {
        int style = 0;

        if (gymConfig != null) {
            if (!gymConfig.isLocationFeatureBookingEnabled()) {
                style = 0;
            }else{
                // The String switch is case-sensitive, unlike the equalsIgnoreCase check in
                // ShouldDisplaySlots, and it throws NullPointerException if the style is null.
                switch (gymConfig.getClassButtonStyle()){
                    case "calendar_icons":
                        style = 0;
                        break;
                    case "bookit_with_slots":
                        style = 1;
                        break;
                    case "bookit_without_slots":
                        style = 2;
                        break;
                    default:
                        style = 0;
                }
            }
        }
        return style;
    }

    /**
     * Example: "*Canceled-Yoga" counts as canceled. The prefix check is case-sensitive, and a null
     * title throws.
     */
    public static boolean isEventCanceled(String updatedEventTitle) {

        return updatedEventTitle.startsWith(EVENT_CANCELED_TEXT);
    }

    /**
     * Example: "*Yoga" counts as updated, but "*Canceled-Yoga" does not, even though it also
     * starts with "*".
     */
    public static boolean isEventUpdated(String updatedEventTitle) {

        return updatedEventTitle.startsWith(EVENT_UPDATED_TEXT) && !updatedEventTitle.startsWith(EVENT_CANCELED_TEXT);
    }

    /**
     * True for the three tab types that group events in two levels: category then resource,
     * instructor then category, and resource then category.
     */
    public static boolean isDisplayScheduleInSubcategoricalView(int tabType){
        return tabType == SCHEDULE_TYPE_CATEGORY_SUBCATEGORY_BY_RESOURCE
                || tabType == SCHEDULE_TYPE_INSTRUCTOR_BY_CATEGORY
                || tabType == SCHEDULE_TYPE_RESOURCE_BY_CATEGORY;
    }

    /**
     * The same three types for which getEventListForMainCategory copies the given event list
     * instead of looking events up by name.
     */
    public boolean isDisplayFullScheduleInOneTab(int scheduleTabType) {

        if(scheduleTabType == SCHEDULE_TYPE_ACTIVITIES_TAB ||
                scheduleTabType == SCHEDULE_TYPE_INSTRUCTORS_TAB ||
                scheduleTabType == SCHEDULE_TYPE_RESOURCES_TAB){
            return true;
        }

        return false;
    }

    /**
     * True for the default type and the date type 7; no other tab type counts.
     */
    public boolean isDisplayScheduleByDateTab(int scheduleTabType) {
        if(scheduleTabType == SCHEDULE_TYPE_DEFAULT ||
                scheduleTabType == SCHEDULE_TYPE_DATE) {
            return true;
        }
        return false;
    }

}
