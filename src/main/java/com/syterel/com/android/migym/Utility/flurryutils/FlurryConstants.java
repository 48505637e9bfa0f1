/*
 * Holds the fixed strings that the app passes to Flurry as event names, parameter keys and
 * parameter values. Each constant's value is the literal text sent, so changing a value, even its
 * spelling, makes data arrive under a new name.
 */
package com.syterel.com.android.migym.Utility.flurryutils;

public class FlurryConstants {

    /**
     * Names for the three ways of browsing the schedule: by activity, by date and by instructor.
     */
    public static final String SCHEDULE_SCREEN_BY_ACTIVITY_NAME = "schedule screen by activity";
    public static final String SCHEDULE_SCREEN_BY_DATE_NAME = "schedule screen by date";
    public static final String SCHEDULE_SCREEN_BY_INSTRUCTOR_NAME = "schedule screen by instructor";

    /**
     * Screen-view event names, such as those passed as the view argument to
     * FlurryMetricsController.setupPageViewedMetric. Each value is the event title exactly as it
     * is logged.
     */
    public static final String VIEW_SCHEDULE_SCREEN = "View Schedule List";
    public static final String VIEW_EVENT_DETAILS= "View Event Details";
    public static final String VIEW_NEWS_AND_INFO_SCREEN= "View News & Info";
    public static final String VIEW_PROMOTIONS_SCREEN= "View Announcements";
    public static final String VIEW_TRIAL_PASS_SCREEN= "View Trial Pass";
    public static final String VIEW_RECIPROCAL_PASS_SCREEN= "View Reciprocal Pass";
    public static final String VIEW_TRYUS_SCREEN= "View Try Us";
    public static final String VIEW_CONTACT_US_SCREEN= "View Contact & Hours";
    public static final String VIEW_YOUTUBE_SCREEN= "View YouTube";
    public static final String VIEW_FEEDBACK_SCREEN= "View Feedback";
    public static final String VIEW_LOCATIONS_SCREEN= "View Location Search";
    public static final String VIEW_MEMBERSHIP_CARD_SCREEN= "View Membership Card";
    public static final String VIEW_MEMBERSHIP_SIGNIN= "View Login Form";
    public static final String VIEW_FAVORITES= "View Favorites List";
    public static final String VIEW_HOMETILES_SCREEN= "View Home Tiles";
    public static final String VIEW_SETTINGS= "View Settings";
	public static final String VIEW_BOOKIT_SCREEN= "View Book It Services";
	public static final String VIEW_MY_BOOKINGS= "View My Bookings";
    public static final String VIEWED_NOTIFICATION_VIEW= "View Notifications";
    public static final String VIEW_MEMBER_PERKS = "View Member Perks";
    public static final String VIEW_MY_CLUBS_SCREEN="View My Clubs";

    /**
     * Parameter keys and labels used to attach detail to an event, such as which promotion or tab
     * was involved.
     */
    public static final String PROMO_VIEWED = "promo viewed";
    public static final String VIEW_OTHER_PROMOTIONS = "View other promotions";
    public static final String TAB_NAME="tab name";
    public static final String FROM= "from";
    /**
     * The value is used as written, including its spelling, so existing data stays under this
     * exact string.
     */
    public static final String TOTAL_TIME_SPENT= "Totle time spent";

    public static final String EVENT= "Event";
    /**
     * FlurryMetricsController puts the selected gym's name under this key on every page-view event
     * when a gym is selected.
     */
    public static final String LOCATION= "location";
    public static final String ACT_ON_PROMOTION= "Act on promotion";
    public static final String ADD_TO_CALENDAR="Add to calendar";

    public static final String GYM="Gym";
    public static final String GYM_NAME = "GymName";
    public static final String GYM_ADDED_TO_MY_CLUBS = "Gym added to My Clubs";

    public static final String CLASS_TITLE = "Class title";

    public static final String CLASS_NAME = "ClassName";

    public static final String RESERVE_CLASS = "Reserve class";

    /**
     * These differ in text from the schedule names at the top of the class, so the two sets are
     * logged as separate names.
     */
    public static final String VIEW_SCHEDULE_SCREEN_BY_DATE = "View schedule screen by date";
    public static final String VIEW_SCHEDULE_SCREEN_BY_ACTIVITY = "View schedule screen by activity";
    public static final String VIEW_SCHEDULE_SCREEN_BY_INSTRUCTOR = "View schedule screen by instructor";

    public static final String PASS_EXISTS = "Pass Exists";
    public static final String CARD_EXISTS = "Card Exists";

    public static final String ENTER_FEEDBACK = "Enter feedback";
    public static final String CONTACT_VIA = "Contact via";
    public static final String SELECTED_GYM = "Selected gym";

    public static final String FAVORITE_A_GYM = "Favorite a gym";
    public static final String FAVORITE_GYM = "FavoriteGym";

    public static final String REQUEST_TRIAL_PASS = "Request trial pass";
    public static final String ANNOUNCEMENT_CAPTION = "Announcement caption";
    public static final String PROMOTIONS = "promotions";
    /**
     * FlurryMetricsController fills this key with the chain name only in the aggregate app build.
     */
    public static final String CHAIN_NAME = "chain name";
    /**
     * YES and NO are plain parameter values, and COUNT is a parameter key.
     */
    public static final String YES = "Yes";
    public static final String NO = "No";
    public static final String COUNT = "count";

    public static final String GPS_ON = "GPS on";
    public static final String GPS_OFF = "GPS off";
    /**
     * VIEWMAP and VIEW_MAP hold different text ("ViewMap" and "View map"), so they are reported as
     * two different names.
     */
    public static final String VIEWMAP = "ViewMap";
    public static final String VIEW_MAP = "View map";
    public static final String BOOK_EVENT = "Book event";
    public static final String BOOKED_SESSION = "Booked session";
}
